package unnamed

import java.util.Observable

/**
 * Tells the open account screens which country was picked in AccountCountryAreaActivity; the
 * argument is the picked CountryCodeHelper.CountryModel.
 */
object CountryCodeNotifier : Observable() {

    fun onCountrySelected(model: CountryCodeHelper.CountryModel) {
        // notifyObservers does nothing unless setChanged was called first.
        setChanged()
        notifyObservers(model)
    }
}
