package com.belsalix.app.dummy;

public final class R {
	private R() {}
}
