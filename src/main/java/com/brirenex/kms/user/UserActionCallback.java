/*
 * Receives the user-center actions that UserService forwards: logout, language change and
 * deletion.
 */
package com.brirenex.kms.user;

public interface UserActionCallback
{
    public void LogoutCallback();
    public void LanguageCallback(String language, String languageTag);
    public void DeletionCallback();
}
