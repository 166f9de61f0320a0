// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IxveVioSurface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Offers each gesture to its child modifiers in order. */
public class ModifierGroup extends ChartModifierBase {
    private final List<ChartModifierBase> childModifiers = new CopyOnWriteArrayList<>();

    public List<ChartModifierBase> getChildModifiers() {
        return childModifiers;
    }

    @Override
    public void attachTo(IxveVioSurface surface) {
        super.attachTo(surface);
        for (ChartModifierBase child : childModifiers) child.attachTo(surface);
    }

    @Override
    public boolean dispatch(Predicate<ChartModifierBase> gesture, boolean handled) {
        if (handled && !getReceiveHandledEvents()) return true;
        for (ChartModifierBase child : childModifiers) handled = child.dispatch(gesture, handled);
        return handled;
    }
}
