package com.welnovik.asr.generic;

import dreisoft.tresos.lib2.util.OperationStatus;

public interface Log extends AutoCloseable {

    public enum LogType {
        Info, Warning, Error, Debug
    }

    /**
     * Inherits the current state reference and returns a new Log instance
     * that starts a new child section and adds new section of some type to the child
     */
    public Log StartSection(LogType type, String message, Object... args);

    public default Log StartSectionError(String message, Object... args) {
        return StartSection(LogType.Error, message, args);
    }

    public default Log StartSection(String message, Object... args) {
        return StartSection(LogType.Info, message, args);
    }

    public Log EndSection();

    @Override
    public default void close() {
        EndSection();
    }

    public Log addStatus(OperationStatus estatus);

    /**
     * Adds a message of the given type to the current section.
     */
    public void Message(LogType type, String message, Object... args);

    public default void Info(String message, Object... args) {
        Message(LogType.Info, message, args);
    }

    public default void Warning(String message, Object... args) {
        Message(LogType.Warning, message, args);
    }

    public default void Error(String message, Object... args) {
        Message(LogType.Error, message, args);
    }

    public default void Debug(String message, Object... args) {
        Message(LogType.Debug, message, args);
    }
    
    public void exception(final Exception e);

    /**
     * Returns true if no error occurred.
     */
    public boolean isOk();

    public static Log get() {
        return LogImpl.root;
    }

    public default Log print() {
        return this;
    }

}
