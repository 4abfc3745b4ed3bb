// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.misc;

import com.calnedor.inventor.elements.SoElement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class SoState {
    private final Map<Class<?>, SoElement> elements = new HashMap<>();
    private final Deque<Map<Class<?>, SoElement>> saved = new ArrayDeque<>();

    public void push() {
        saved.push(new HashMap<>());
    }

    public void pop() {
        saved.pop().forEach((cls, element) -> {
            if (element == null)
                elements.remove(cls);
            else
                elements.put(cls, element);
        });
    }

    public int getDepth() {
        return saved.size();
    }

    public SoElement getElement(Class<?> cls) {
        return elements.get(cls);
    }

    public void setElement(Class<?> cls, SoElement element) {
        SoElement previous = elements.put(cls, element);
        if (!saved.isEmpty() && !saved.peek().containsKey(cls))
            saved.peek().put(cls, previous);
    }
}
