package com.sun.symon.base.console.awx;

/**
 * The type of the layout constraint a component may carry for its
 * layout row (AwxComponent.LayoutConstraint). The rows in use place
 * their children by the order in which they join and need no
 * constraint, so it holds nothing.
 */
public class AwxLayoutConstraint
{
} // class AwxLayoutConstraint
