/*
 * An InfoBO text built from a row map that reports type EXAMPLE.
 */
package com.dalvedex.advm.value;

import java.util.HashMap;

public class Example extends InfoBO {

	public Example(HashMap hash) {
		super(hash);
	}

	public int getTypeId() {
		return BaseObject.EXAMPLE;
	}
}
