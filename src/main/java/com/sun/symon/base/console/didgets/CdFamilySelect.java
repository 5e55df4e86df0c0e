package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.topology.SMFamilyImages;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class CdFamilySelect is a user interface widget which attaches to an AwxServiceProvider.
 * It uses JList to display a selectable list of Family names
 * and shows the icons of the selected family beside the list.
 * <br>
 */

public class CdFamilySelect extends JSplitPane implements AwxServiceManager, ListSelectionListener 
{
    private AwxServiceProvider
      SvcProvider = null;

    private SMRawDataRequest
	RawHandle = null;

    private SMResourceAccess ResourceHandle = null;
    private JList
	SelectList = null;
    
    private String PrimaryName = null;
    private String SecondaryName =  null;
    private String FamilyListName = null;
    private String[] FamilyList;
    
    private CdFamilyDisplay
	FamilyDisplayer;

    private boolean firstInitOccurred = false;

    public CdFamilySelect() 
    {
	super(HORIZONTAL_SPLIT);

	JScrollPane L = new JScrollPane();
	L.setPreferredSize(new Dimension(200,100));
	setLeftComponent(L);
	SelectList = new JList();
	L.getViewport().add(SelectList);
	SelectList.addListSelectionListener(this);
	SelectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        FamilyDisplayer = new CdFamilyDisplay();
	FamilyDisplayer.setBackground(Color.white);
        setRightComponent(FamilyDisplayer);
    }
    
    /**
     * The basic initialization procedure for this object.
     * Nothing is loaded until a data source and a family list
     * name have been set.
     */
    
    public void init()
    {
	init("true");
    }

    /* a simple sorter that keeps FamilyList in step with the sorted names */
    private void n2sort(String[] array)
    {
	// Exchange sort of the displayed names. Every swap is repeated in FamilyList so the name at
	// row i still belongs to the family id at FamilyList[i]; both arrays must have the same
	// length.
	int i;
	int j;
	String temp = null;
	for(i = 0; i < array.length; i++)
	{
	    for(j = i + 1; j < array.length; j++)
	    {
		if(array[i].compareTo(array[j]) > 0)
		{
		    temp = array[i];
		    array[i] = array[j];
		    array[j] = temp;
		    temp = FamilyList[i];
		    FamilyList[i] = FamilyList[j];
		    FamilyList[j] = temp;
		}
	    }
	}
    }
    
    
    public void init(String selectFirst)
    {
      String[] showNames;
      int at;
      String text = null;
      
      // Nothing is loaded until both a data source and a list name are set. firstInitOccurred is
      // set before the "auto" check so that later setter calls reload the list.
      if((ResourceHandle == null) || (FamilyListName == null))
	  return;

      firstInitOccurred = true;
      if((SecondaryName != null)&&(SecondaryName.compareTo("auto") == 0))
	  return;
      text = ResourceHandle.getConfigFile(FamilyListName+"-families-j.x");
      if(text == null)
	  return;
      // The file holds one family per line. Lines are trimmed, and blank lines and lines starting
      // with '#' are skipped.
      StringTokenizer Tokens = new StringTokenizer(text, "\n");
      Vector list = new Vector();
      String temp;
      while(Tokens.hasMoreTokens())
      {
	  temp = Tokens.nextToken().trim();
	  if(temp.length() == 0)
	      continue;
	  if(temp.charAt(0) == '#')
	      continue;
	  list.addElement(temp);
      }
	  
      showNames = new String[list.size()];
      FamilyList = new String[list.size()];
      
      for(at = 0; at < list.size(); at++)
      {
	  temp = (String)list.elementAt(at);
	  // The id is the text before the first space, or before the first tab only when the line has
	  // no space; the rest is the key of the displayed label. For example, "a b" gives id "a" and
	  // label key "b". A line with no separator uses its id as the key.
	  int pos = temp.indexOf(' ');
	  if(pos < 0)
	      pos = temp.indexOf('\t');
	  String dname = null;
	  if(pos < 0)
	  {
	      dname = temp.trim();
	      FamilyList[at] = temp.trim();
	  }
	  else
	  {
	      dname = temp.substring(pos).trim();
	      FamilyList[at] = temp.substring(0,pos).trim();
	  }
	  dname = UcInternationalizer.translateKey(dname);
	  showNames[at] = dname;
      }
      // Sorting by translated label keeps FamilyList aligned, since n2sort swaps both arrays.
      n2sort(showNames);
      SelectList.setListData(showNames);
      // Selecting row 0 fires valueChanged, which announces the family and loads its icons.
      if(selectFirst.equals("true"))
	  SelectList.setSelectedIndex(0);
    }

    
    /** 
     * Register the service provider; a null provider stops the icon animation
     */


    public void registerServiceProvider(AwxServiceProvider handle)
    {
	SvcProvider = handle;
	if((handle == null) && (FamilyDisplayer != null))
	{
	    FamilyDisplayer.stopAnimation();
	}
    }
    
    /**
      * set the data source to be used for this object
      */

    public void setDataSource(SMRawDataRequest handle)
    {
       RawHandle = handle;
       ResourceHandle = new SMResourceAccess(handle);
       // init is re-run only after the first init call; before that the setters just store their
       // values.
       if(firstInitOccurred)
	   init();
    }

    /** set the list name; the families are read from
      * the config file NAME-families-j.x
     */

    public void setFamilyList(String name)
    {
      // An unchanged name is ignored, so the config file is not read again.
      if((FamilyListName != null)&&(FamilyListName.compareTo(name) == 0))
      {
	return;
      }
      FamilyListName = name;
      if(firstInitOccurred)
	 init();
    }

    /**
      * Select the primary portion of the family list
      * this is part of the committment you make if
      * you choose to use a two widget family picker
      */

    public void setPrimaryFamilyList(String name)
    {
      if((PrimaryName!= null)&&(PrimaryName.compareTo(name) == 0))
      {
	return;
      }
      PrimaryName = name;
      if(SecondaryName == null)
        return;
      // The list name is composed as primary-secondary, e.g. "a" and "b" give "a-b" and the file
      // "a-b-families-j.x". Nothing is composed until both parts are set.
      FamilyListName = PrimaryName+"-"+SecondaryName;
      if(firstInitOccurred)
         init();
    }

    /**
      * Select the secondary portion of the family list
      * this is part of the committment you make if
      * you choose to use a two widget family picker
      */

    public void setSecondaryFamilyList(String name)
    {
      if((SecondaryName!= null)&&(SecondaryName.compareTo(name) == 0))
      {
	 return;
      }
      SecondaryName = name;
      // "auto" disables and greys the widget, sends autoDisable with "false", empties the list and
      // clears the icons. Any other value re-enables the widget and sends "true".
      if(name.compareTo("auto") == 0)
      {
	  /* automatic families do not use the familyselect widget,
	     so it is disabled and emptied */
	  setEnabled(false);
	  SelectList.setBackground(Color.lightGray);
	  FamilyDisplayer.setBackground(Color.lightGray);
	  if(SvcProvider != null)
	      SvcProvider.triggerService("autoDisable", new String[]{"false"});
	  SelectList.setListData(new String[0]);
	  SelectList.invalidate();
	  SelectList.revalidate();
	  SelectList.repaint();
	  SelectList.invalidate();
	  SelectList.revalidate();
	  SelectList.repaint();
	  FamilyDisplayer.setFamilyImages(null);
      } else {
	  setEnabled(true);
	  SelectList.setBackground(Color.white);
	  FamilyDisplayer.setBackground(Color.white);
	  if(SvcProvider != null)
	      SvcProvider.triggerService("autoDisable", new String[]{"true"});
      }
      if(PrimaryName == null)
          return;
      FamilyListName = PrimaryName+"-"+SecondaryName;
      if(firstInitOccurred)
          init();
    }

    /** 
      * Respond to selection of a family by announcing it to the
      * service provider and displaying the icons of that family
     */

    public void valueChanged(ListSelectionEvent e) 
    {
      String familyStr[] = new String[1]; 
      familyStr[0] = null;
      // Intermediate selection events and an empty selection are ignored.
      if (e.getValueIsAdjusting())
        return;
      int index = SelectList.getSelectedIndex();
      if(index < 0)
        return;

      if(FamilyList.length == 0)
	  return;

      // The provider gets the family id from FamilyList, not the translated label shown in the
      // list.
      familyStr[0] = FamilyList[index];

      if(SvcProvider != null)
      {
	  SvcProvider.triggerService("familySelect", familyStr);
	  String[] noCare = new String[1];
	  noCare[0] = "";
	  SvcProvider.triggerService("message", noCare);
      }
      
      // The icons are fetched and shown even when no provider is registered.
      SMFamilyImages images = ResourceHandle.getFamilyImages(familyStr[0], "");

      FamilyDisplayer.setFamilyImages(images);
      
    }
}
