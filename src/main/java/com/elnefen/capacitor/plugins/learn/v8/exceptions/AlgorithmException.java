/*
 * Unchecked exception that carries either a message or a wrapped cause; as a RuntimeException it
 * needs no throws clause.
 */
package com.elnefen.capacitor.plugins.learn.v8.exceptions;

public class AlgorithmException extends RuntimeException {

    private static final long serialVersionUID = 3365585328821346327L;

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(Throwable throwable) {
        super(throwable);
    }
}
