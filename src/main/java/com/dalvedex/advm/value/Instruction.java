/*
 * An InfoBO text built from a row map that reports type INSTRUCTION.
 */
package com.dalvedex.advm.value;

import java.util.HashMap;

public class Instruction extends InfoBO {

	public Instruction(HashMap hash) {
		super(hash);
	}

	public int getTypeId() {
		return BaseObject.INSTRUCTION;
	}
}
