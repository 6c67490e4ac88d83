/*
 * Declares an empty view model that relies only on BaseViewModel's inherited behavior.
 */
package com.pelnemex.photoenhancer.ui.vip.viewmodel

import com.pelnemex.core.base.viewmodel.BaseViewModel

class BuyVipViewModel: BaseViewModel() {
}
