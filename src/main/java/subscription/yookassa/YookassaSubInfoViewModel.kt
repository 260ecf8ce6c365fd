/*
 * Loads one bill by id through YookassaController inside launchRequest, passing the session token
 * and handing the result to saveBill; with no token it throws RuntimeException instead.
 */
package subscription.yookassa

import app.common.models.AuthSession
import app.screens.BasePresenter
import yookassa.YookassaController

internal class YookassaSubInfoViewModel(
    private val controller: YookassaController,
    private val userController: AuthSession,
) : BasePresenter() {

    fun fetchBill(billId: String) {
        launchRequest {
            val token = userController.getToken() ?: throw RuntimeException("Not authorized")
            saveBill(controller.loadBill(token, billId))
        }
    }
}
