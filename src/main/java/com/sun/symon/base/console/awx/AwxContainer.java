package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 *
 * AwxContainer is the pod 'mix-in' that provides Container-specific
 * functionality for Swing Containers such as JPanel, JFrame etc.
 *
 * It provides learning of the 'layout' attribute, beyond that, learning
 * and other work is done by superclasses.  Non-container components such
 * as JButton and JLabel are not handled by this class.
 *
 * This 'mix-in' provides handling to allow the addition, removal and
 * activation of the JComponent (sub)components that it is composed of.
 *
 */
public class AwxContainer extends AwxComponent {

    /**
     * Both constructors call initConverters, so every construction path makes sure the layout
     * converter is registered.
     */
    public AwxContainer() {
	super();
	initConverters();
    }

    protected AwxContainer(XObjectBase listener, String prefix, Vector args) {
	super(listener, prefix, args);
	initConverters();
    }

  /**
    * Registers the converter for the Container-specific 'layout' attribute,
    * which turns its text into the value required by the corresponding
    * Java components.
    */

    private static boolean ConvInitialized = false;

    /**
     * Registers the "layout" converter only once per class load, however many containers are
     * built. The method is synchronized so that two threads constructing containers at the same
     * time cannot both pass the flag check and register twice.
     */
    private static synchronized void initConverters()
    {
        // Initialize the converter registry
        if (! ConvInitialized) {
            ConvInitialized = true;

            // Register common converters
            BcPod.registerConverter("layout", new AwxConvertLayout());
        }
    }

    public void activate() {

        // Call the container's superclass
        super.activate();

        // Check that the bean is a container
        if (Bean != null)
        {
            // The cast is only a type check. A bean that is not a Container is logged, but
            // activation still completes.
            try {
                Container container = (Container) Bean;
            }
            catch (ClassCastException cce) {
                UcDDL.logErrorMessage("[" + fullName() +
                    "] Specified bean is not a container");
            }
        }
    }

    /**
    * This method is called to indicate that the child component is
    * properly initialized and available for use.
    */

    public boolean addChildComponent(AwxComponent component) {

        // Returns true only when the child's bean was actually added. A Bean or child bean of the
        // wrong type, or any other failure, is logged and reported as false rather than thrown.
        try {
            Container containerComponent = (Container) Bean;
            Component componentComponent =
                (Component) component.getBean();
            // Placement depends on the container's current layout manager, so the layout must be
            // set before children are added for borderRegion to take effect.
            AwxContainer.this.handleStdConstraintAdd(
                containerComponent,
                component, componentComponent);
            return true;
        }
        catch (ClassCastException cce) {
            UcDDL.logErrorMessage(
                "[" + fullName() + "] Invalid " +
                "container/component instances " +
                "for add()");
            return false;
        }
        catch (Exception e) {
            UcDDL.logErrorMessage("[" + fullName() +
                "] Error adding child component - " + e);
            return false;
        }

    }

    /**
    * Adds a component to the container. When the container uses a border
    * layout, the position for each component added is specified using a
    * "borderRegion" attribute under layout. We default the position
    * (and constraint) to 'center' in the event that none is specified.
    *
    * This method will automatically add the component with the proper
    * specification to north, west, center, east or south. It is the
    * analogous to doing this:
    *
    * JButton somebutton = new JButton("somebutton");
    * JFrame.getContentPane().add(somebutton, BorderLayout.EAST);
    *
    * JComponents added to a container with any other layout manager,
    * or with no layout manager set, will be added directly.
    */

    public void handleStdConstraintAdd(Container container,
    AwxComponent podComp, Component beanComp) {

        // If this is a java.awt or JComponent with a border layout manager ...
        if (container.getLayout() instanceof BorderLayout) {

            // get the borderRegion position
            String borderConstraint =
                podComp.lookup("layout",
                "borderRegion", "center");

            // add accordingly
            if (borderConstraint.equalsIgnoreCase("east"))
                container.add("East", beanComp);
            else if (borderConstraint.equalsIgnoreCase("west"))
                container.add("West", beanComp);
            else if (borderConstraint.equalsIgnoreCase("north"))
                container.add("North", beanComp);
            else if (borderConstraint.equalsIgnoreCase("south"))
                container.add("South", beanComp);
            else if (borderConstraint.equalsIgnoreCase("center") ||
                borderConstraint.equalsIgnoreCase("centre"))
                container.add("Center", beanComp);
            else {
                // An unrecognised region is logged but still placed at Center, so the child is
                // never dropped. Both "center" and "centre" are accepted, in any letter case.
                UcDDL.logErrorMessage("[" + fullName() + "] Invalid " +
                    "borderRegion layout " + borderConstraint);
                container.add("Center", beanComp);
            }

        // UhOh, this container layout does not use a constraint (may not even
        // have a layout), simply add it as specified
        } else
            container.add(beanComp);

    }

    /**
     * Removal failures are logged and never thrown to the caller.
     */
    public void removeChildComponent(AwxComponent component) {

        // With no bean attached there is nothing to remove from.
        if (Bean == null)
            return;

        try {
            Container containerComponent = (Container) Bean;
            containerComponent.remove(
                (Component) component.getBean());
        }
        catch (ClassCastException cce) {
            UcDDL.logErrorMessage(
                "[" + fullName() + "] Invalid " +
                "container/component instances " +
                "for remove()");
        }
        catch (Exception e) {
            UcDDL.logErrorMessage("[" + fullName() +
                "] Error removing child component - " + e);
            e.printStackTrace();
        }
    }
}
