/*
 * Flips the bean's details flag on each action, then shows or hides the component detail panel,
 * relabels the more button and revalidates the layout.
 */
package com.sun.symon.apps.lv.console.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SMLvShowDetailsListener implements ActionListener {

    SMLvBean lvBean;

    public SMLvShowDetailsListener() {
    }

    public SMLvShowDetailsListener(SMLvBean bean) {
        super();
        lvBean = bean;
    }

    public void actionPerformed(ActionEvent ev) {

        lvBean.toggleDetailsFlag();

        // The flag is already toggled here, so it changes even when no panel exists.
        if (lvBean.getComponentDetailPanel()==null)
            return;

        if (lvBean.getDetailsFlag()) {
            lvBean.showComponentDetails();
            lvBean.getMoreButtonRef().setText(lvBean.getI18NString("lvHideDetails"));
            lvBean.validate();
            // The parent is revalidated too, since the bean's size changes inside it.
            lvBean.getParent().validate();
        } else {
            lvBean.hideComponentDetails();
            lvBean.getMoreButtonRef().setText(lvBean.getI18NString("lvShowDetails"));
            lvBean.validate();
            lvBean.getParent().validate();
        }
    }
}
