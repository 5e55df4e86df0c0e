// Stands in for com.klg.jclass.chart.EventTrigger of the JClass chart library: binds a mouse drag
// with the given modifier keys (1 shift, 2 control, as in java.awt.Event) to a chart action (1 zoom
// into the dragged rectangle, 2 move the axes with the mouse).
package com.klg.jclass.chart;

public class EventTrigger
{
    private final int modifiers;
    private final int action;

    public EventTrigger(int modifiers, int action)
    {
        this.modifiers = modifiers;
        this.action = action;
    }

    int getModifiers()
    {
        return modifiers;
    }

    public int getAction()
    {
        return action;
    }
}
