/*
 * Draws each hierarchy node using the text from the tree, the node's icon and enabled state, and
 * an italic font for soft group links with a normal font otherwise.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.console.views.hierarchy.CvHierarchyTreeCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;

public class CgHierarchyRenderer extends CvHierarchyTreeCellRenderer {
    public CgHierarchyRenderer() {
        this(new Font("SansSerif", Font.PLAIN, 12));
    }

    public CgHierarchyRenderer(Font font) { super(font); }
    
    public Component getTreeCellRendererComponent(
					JTree tree,
					Object value,
					boolean selected,
					boolean expanded,
					boolean leaf,
					int row,
					boolean hasFocus) {

        // JTree.convertValueToText calls toString by default, which here is the node's name.
        this.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));

        CgHierarchyData hierarchyData = (CgHierarchyData) value;
        // One renderer instance paints every row, so every state it uses is set again for each
        // cell.
        cutPending = false;

        if (hierarchyData == null) {
            this.setIcon(null);
            super.setFont(MyNormalFont);
        } else {
            this.setIcon(hierarchyData.getIcon());
            this.setEnabled(hierarchyData.isEnabled());
            // Clears any tooltip left over from a previously painted cell.
            this.setToolTipText(null);

            if (hierarchyData.getIsSoftGroupLink()) {
                super.setFont(MyItalicFont);
            } else {
                super.setFont(MyNormalFont);
            }
        }
        this.selected = selected;

        return this;
    }
}
