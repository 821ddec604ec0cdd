package com.evmeto.framework.component.context.unmodifiable.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.unmodifiable.Unmodifiable;
import com.evmeto.framework.component.context.vo.VoUser;

/**
 * Read-only view tagged Unmodifiable; changes are refused by UnModifiableVoBaseOperator.
 */
public class UnmodifiableVoUser extends VoUser implements Unmodifiable {
	private static final long serialVersionUID = -2167387239796605299L;

	public UnmodifiableVoUser(DataBus dataObject) {
		super(dataObject);
		// Every change goes through the read-only operator, which refuses it.
		dOperator = new UnModifiableVoBaseOperator(this);
	}
}
