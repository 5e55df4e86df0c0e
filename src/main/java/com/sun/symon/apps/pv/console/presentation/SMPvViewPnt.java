/*
 * Ties one view point string to its SMPvData and to a lazily built SMPvNode tree whose panels
 * display it. createPvViewPnt builds the tree if needed, creates panels through
 * SMPvTraverseAndCreate and reports progress through the bean, while getViewPntCondition may build
 * the tree without panels to compute one condition code. undisplayPvViewPnt deletes the tree so
 * the next create rebuilds it.
 */
package com.sun.symon.apps.pv.console.presentation;

public class SMPvViewPnt {

    SMPvData pvData;
    String vp_str;
    boolean no_image;
    SMPvNode ntree;
    SMPvBean beanRef;
    SMPvViewPnt parentRef;

    public SMPvViewPnt() {
	vp_str = "";
	pvData = null;
	no_image = true;
	ntree = null;
	parentRef = null;
    }

    public SMPvViewPnt(String str, SMPvData data) {
	setVpStr(str);
	pvData = data;
	no_image = true;
	ntree = null;
    }

    public void setVpStr(String v) {
	vp_str = new String(v);
    }

    public SMPvViewPnt getParent() {
	return(parentRef);
    }

    public String getVpStr() {
	return(vp_str);
    }

    public void setPvData(SMPvData data) {
	pvData = data;
    }

    public SMPvData getPvData() {
	return(pvData);
    }

    public void setPvNodeTree(SMPvNode n) {
	ntree = n;
    }

   public SMPvNode getPvNodeTree() {
	return(ntree);
    }

   public SMPvBean getBeanReference() {
       return(beanRef);
   }

   public void setBeanReference(SMPvBean bref) {
       beanRef = bref;
   }
 
   /**
    * Requires a built tree; ntree is cleared after deletion so the view point counts as not
    * displayed.
    */
   public void undisplayPvViewPnt() {
       ntree.deletePvNodeTree();
       ntree = null;
   }

   public void deletePvViewPnt() {
       undisplayPvViewPnt();
   }

   public void createPvViewPnt(SMPvViewPnt p) throws Exception {
       parentRef = p;
       createPvViewPnt();
   }

   /**
    * Does nothing when the tree already has a root panel; a tree built earlier by
    * getViewPntCondition has none, so it gets its panels here without being rebuilt.
    */
   public void createPvViewPnt() throws Exception {

       if (viewPntTreeExists()) {

	   return;
       }
       
       if (ntree == null) {
	   ntree = pvData.SMPvViewPntBuildTree(null, this, null);
       }

       if (ntree == null) {
	   beanRef.postStatus(beanRef.getI18NString("pvCreatingViewPointFailed"));
	   return;
       }

       beanRef.postStatus(beanRef.getI18NString("pvDownloadingImages"));
       ntree.SMPvTraverseAndCreate(null);
       beanRef.postStatus("");

       // A root without a panel drops the tree so a later call rebuilds it.
       if (ntree.getImagePanel() == null) {
	   ntree = null;
	   return;
       }
   }

   public boolean viewPntTreeExists() {
       if ((ntree != null) && 
	   (ntree.getImagePanel() != null)) {
	   return(true);
       }
       return(false);
   }

   /**
    * Returns 2 for red, 3 for yellow and 4 for blue, checked in that order, and 1 when nothing is
    * found or no tree can be built.
    */
   public int getViewPntCondition() {
       
       if (ntree == null) {
	   ntree = pvData.SMPvViewPntBuildTree(null, this, null);
       }

       if (ntree == null) {
	   return(1);
       }
       
       if (ntree.hasAlternateViewRedCondition(false) != 0){
	   return(2);
       } else {
	   if (ntree.hasAlternateViewYellowCondition(false) != 0){
	       return(3);
	   } else {
	       if (ntree.hasAlternateViewBlueCondition(false) != 0){
		   return(4);
	       } else {
		   return(1);
	       }
	   }
       }
   }
}
