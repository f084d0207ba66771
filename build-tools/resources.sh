#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AndroidX AARs (classes to the class path,
# res/ for aapt), packages the manifest, resources and assets with Debian's aapt into a resource APK,
# generates R for the app package and the library packages, and writes the test_config.properties
# through which Robolectric finds the app. Called by Maven (exec-maven-plugin) as: resources.sh <buildDir>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars; work=$out/aar-unpacked; gen=$out/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
resdirs=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    monitor-*) dest=$out/test-classes ;;   # androidx.test, for Robolectric only
    *) dest=$out/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # android:lStar (API 31) is unknown to the API 29 framework that aapt links against, and aapt v1
    # reads ids only in the <item type="id"> form
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e '/android:lStar/d' \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    resdirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# packages that hold code reading R but have no hand-written R class
packages+=(com.belsalix.webviewactivity com.belsalix.xsdk.firebase)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.game.kqtj.th
PROPS
