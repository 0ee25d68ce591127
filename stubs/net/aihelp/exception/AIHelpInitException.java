package net.aihelp.exception;

// Stand-in for AIHelp AIHelpInitException: init was handed incomplete credentials.
public class AIHelpInitException extends Exception {
    public AIHelpInitException(String message) {
        super(message);
    }
}
