package com.sun.symon.base.client;

import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMFamilyImages;

//
//  Holds the images and commands of an object family
//

class SMObjectFamily {

public SMFamilyImages Images;
public SMFamilyCommands Commands;

/**
 * Both references are stored as given, with no copy or null check.
 */
public SMObjectFamily(SMFamilyImages Images, SMFamilyCommands Commands) {
	this.Images = Images;
	this.Commands = Commands;
}

}
