// Stand-in for AIHelp AIHelpInitException: init was handed incomplete credentials.
package net.aihelp.exception;

public class AIHelpInitException extends Exception {
    public AIHelpInitException(String message) {
        super(message);
    }
}
