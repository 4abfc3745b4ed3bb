// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.elements;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;

import java.lang.reflect.InvocationTargetException;

public abstract class SoElement {
    private SoElement nextInStack;
    private int depth;

    public static SoElement getConstElement(SoState state, Class<? extends SoElement> cls) {
        SoElement element = state.getElement(cls);
        if (element == null) {
            element = newInstance(cls);
            element.depth = state.getDepth();
            state.setElement(cls, element);
        }
        return element;
    }

    protected static SoElement getElement(SoState state, Class<? extends SoElement> cls, SoNode node) {
        SoElement top = getConstElement(state, cls);
        if (top.depth == state.getDepth())
            return top;
        SoElement element = newInstance(cls);
        element.nextInStack = top;
        element.depth = state.getDepth();
        element.push(state);
        state.setElement(cls, element);
        return element;
    }

    private static SoElement newInstance(Class<? extends SoElement> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    protected SoElement getNextInStack() {
        return nextInStack;
    }

    public void push(SoState state) {
    }

    /**
     * In this stub only the classes are compared, so any two elements of one class match; toolkit
     * elements compare their values.
     */
    public boolean matches(SoElement element) {
        return element != null && element.getClass() == getClass();
    }

    public SoElement copyMatchInfo() {
        return newInstance(getClass());
    }
}
