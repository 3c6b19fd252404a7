package com.calmeria.purchase.onekey.model.doman;

import com.calmeria.purchase.base.NoReturnEntity;

/**
 * The status-only answer of the Collect/* endpoints; same shape as NoReturnEntity.
 */
public class NoReturnBean extends NoReturnEntity {
}
