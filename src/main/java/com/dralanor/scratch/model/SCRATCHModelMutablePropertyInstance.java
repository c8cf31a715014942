/*
 * Adds a setter to the read-side property instance. The model is passed once but kept twice: as M
 * by the superclass and as MI here.
 */
package com.dralanor.scratch.model;

/**
 * Property instance that can also write the value, through the model's implementation class MI.
 */
public abstract class SCRATCHModelMutablePropertyInstance<M, MI extends M, P> extends SCRATCHModelPropertyInstance<M, P> {
    protected final MI modelImpl;

    public SCRATCHModelMutablePropertyInstance(MI modelImpl, SCRATCHModelProperty<P> property) {
        super(modelImpl, property);
        this.modelImpl = modelImpl;
    }

    public abstract void setValue(P value);
}
