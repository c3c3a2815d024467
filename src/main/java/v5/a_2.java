package v5;

import app.binary.ItemList;

import io.reactivex.rxjava3.core.Observable;

/**
 * The answering side of a ServiceExchange: it streams the tool's profile list, and can hold its
 * responses back while another write goes first.
 */
public interface a_2 {
    Observable<ItemList> observe();

    void setSuspended(boolean suspended);

    /** Makes the profile with this id the tool's current one; true once the tool has taken it. */
    Observable<Boolean> requestProfile(int profileId);
}
