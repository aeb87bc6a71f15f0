/*
 * Base for a reflective CSV model in which each node keeps the Field it was bound through and a
 * parent of type P. init links a node to its parent and writes the node into that field of the
 * parent; newSubclass creates nodes reflectively; getAnnotation checks the bound field before the
 * node's own class.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public abstract class CsvBase <P extends CsvBase<?>> {
    
    Field field;
    P parent;
    
    /**
     * Delegates to the parent, so logging goes up through the chain of ancestors.
     */
    Log Log() {
        return parent.Log();
    }
    
    CsvBase() {
        super();
    }

    abstract boolean validate();
    
    void init(P parent, Field field) {
        try {
            this.parent = parent;
            // A null field only records the parent; otherwise the node stores itself into the
            // parent's field so the parent can reach it.
            if (field != null) {
                field.setAccessible(true);
                this.field = field;
                field.set(parent, this);
            }
        }catch( IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException("failed instanciate subclass", e);       
        }
    }

    <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        if (field != null) {
            final T annotation = field.getAnnotation(annotationClass);
            if (annotation != null) {
                return annotation;
            }
        }
        return getClass().getAnnotation(annotationClass);
    }
    
    /**
     * Only the first constructor that reflection lists is used: with no parameters it is called
     * bare, otherwise the parent is passed as its single argument.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected static <T extends CsvBase> T newSubclass(CsvBase parent, Class<T> subClass) {
        try {
            for(Constructor<?> c : subClass.getDeclaredConstructors()) {
                c.setAccessible(true);
                if (c.getParameters().length == 0) {
                    return (T) c.newInstance();
                }
                else {
                    return (T) c.newInstance(parent);
                }
            }
        }catch(InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new RuntimeException("failed instanciate subclass", e);
        }
        // Reached only when the class declares no constructors.
        throw new RuntimeException("failed instanciate subclass");
    }

}
