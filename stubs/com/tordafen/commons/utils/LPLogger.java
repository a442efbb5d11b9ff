/*
 * Stand-in for the maker's logging library: hands on to java.util.logging at level FINE.
 */
package com.tordafen.commons.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logger. */
public final class LPLogger {

    /** The JDK logger. */
    private final Logger logger;

    /**
     * @param logger the JDK logger
     */
    private LPLogger(final Logger logger) {
        this.logger = logger;
    }

    /**
     * @param type the class that logs
     * @return its logger
     */
    public static LPLogger getLogger(final Class<?> type) {
        return new LPLogger(Logger.getLogger(type.getName()));
    }

    /**
     * @param message the message
     */
    public void debug(final String message) {
        this.logger.fine(message);
    }

    /**
     * @param message the message
     * @param cause the cause
     */
    public void debug(final String message, final Throwable cause) {
        this.logger.log(Level.FINE, message, cause);
    }

}
