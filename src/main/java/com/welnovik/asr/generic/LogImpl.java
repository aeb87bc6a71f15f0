/*
 * Feeds log messages into a tresos OperationStatus and tracks nested sections as a chain of
 * LogImpl nodes linked by parent and child. Calls on any node are passed along child links to the
 * innermost open section, so StartSection and EndSection must be paired. StartSection hangs a new
 * node below the innermost one, and EndSection detaches it and returns its parent.
 */
package com.welnovik.asr.generic;

import dreisoft.tresos.lib2.util.OperationStatus;

public class LogImpl implements Log {

    OperationStatus operationStatus;
    
    public LogImpl(OperationStatus operationStatus) {
        super();
        this.operationStatus = operationStatus;
    }

    @Override
    public void exception(Exception e) {
        Message(LogType.Error, "Exception: %s, %s", e.getMessage(), e.toString());
    }
    
    @Override
    public LogImpl addStatus(OperationStatus status) {
        // The result is a fresh node with no parent or child, so it sits outside any open section.
        return new LogImpl(this.operationStatus.addStatus(status));
    }
    
    @Override
    public void Message(LogType type, String message, Object... args) {
        // Passing the call to the child keeps messages going to the innermost open section.
        if (child != null) {
            child.Message(type, message, args);
        }
        else {
            switch (type) {
            case Error: new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.ERROR(String.format(message, args)))); break;
            case Info: new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.INFO(String.format(message, args)))); break;
            case Warning: new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.WARNING(String.format(message, args)))); break;
            default:
                break;
            
            }
        }
    }
    
    
    
    @Override
    public Log StartSection(LogType type, String message, Object... args) {
        if (child != null) {
            return child.StartSection(type, message, args);
        }
        else {
            String formatedMessage = String.format(message, args);
            switch (type) {
            case Error: child = new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.ERROR(formatedMessage))); break;
            case Info: child = new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.INFO(formatedMessage))); break;
            case Warning: child = new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.WARNING(formatedMessage))); break;
            // Debug sections are recorded at INFO severity.
            case Debug: child = new LogImpl(operationStatus.addStatus(eb.tresos.generic.OperationStatus.INFO(formatedMessage))); break;
            default:
                break;
            
            }
            // The back link lets EndSection detach this child and return the current node.
            child.parent = this;
            child.message = formatedMessage;
            return child;
        }
    }
    
    @Override
    public String toString() {
        return message;
    }

    @Override
    public Log EndSection() {
        if (child != null) {
            return child.EndSection();
        }
        else {
            // Only the innermost node gets here, and clearing the parent's link makes the parent
            // innermost again. A node with no parent, such as a freshly constructed one, throws
            // NullPointerException here.
            parent.child = null;
            return parent;
        }
    }
    public static LogImpl root;
    LogImpl parent, child;
    String message;
    
    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    @Override
    public boolean isOk() {
        return this.operationStatus.isOk();
    }
    
}
