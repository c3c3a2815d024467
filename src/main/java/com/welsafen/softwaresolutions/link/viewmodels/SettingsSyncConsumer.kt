package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.model.Country
import io.reactivex.rxjava3.functions.Consumer

/**
 * What the settings screen's account sync does with each result (SettingsClickListener, row 3).
 * Kind 0 takes the synced countries into the screen's locale model and selects the account's
 * country and language among them; kind 1 keeps the synced occupations in the view model's items.
 */
class SettingsSyncConsumer(val viewModel: PressToolViewModel2, val kind: Int) : Consumer<Any> {

    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val countries = result as List<Country>
                val localeModel = viewModel.localeModel as LocaleModel
                val account = viewModel.settingsManager as AccountManager
                localeModel.setCountryList(countries)
                localeModel.setSelectedCountry(
                    localeModel.getCountryWithIsoCountryCodeAndIsoLanguageCode(account.countryCode, account.languageCode)
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = viewModel.items as MutableList<Any?>
                items.clear()
                if (result is Collection<*>) items.addAll(result) else items.add(result)
            }
        }
    }
}
