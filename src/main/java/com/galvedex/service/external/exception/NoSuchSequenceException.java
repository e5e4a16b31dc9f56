package com.galvedex.service.external.exception;

/**
 * Thrown when a sequence cannot be made with the bounds asked for.
 */
public class NoSuchSequenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchSequenceException(String message) {
        super(message);
    }
}
