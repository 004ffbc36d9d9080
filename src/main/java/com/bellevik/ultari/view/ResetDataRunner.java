/*
 * Can be run from any thread; it posts a ResetDataTask to the fragment's UI thread to rebuild the
 * favourites list.
 */
package com.bellevik.ultari.view;

class ResetDataRunner implements Runnable {
    final FavoriteFragment owner;

    ResetDataRunner(FavoriteFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.getActivity().runOnUiThread(new ResetDataTask(this));
    }
}
