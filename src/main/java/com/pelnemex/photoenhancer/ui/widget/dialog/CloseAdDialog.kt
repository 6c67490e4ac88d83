/*
 * Declares a dialog on BaseDialog that passes a null context and layout id 0 and adds no members.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import com.pelnemex.photoenhancer.ui.widget.dialog.core.BaseDialog

class CloseAdDialog protected constructor() : BaseDialog(null, 0) {

}
