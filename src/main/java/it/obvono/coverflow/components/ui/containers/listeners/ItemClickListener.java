/*
 * Callback contract that receives the clicked item's view and its position.
 */
package it.obvono.coverflow.components.ui.containers.listeners;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

}
