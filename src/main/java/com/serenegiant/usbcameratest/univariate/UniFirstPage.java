/*
 * A menu screen whose two buttons open the channel page or the vector page. Both are started for a
 * result with request code 0. Pressing back does not simply finish this screen; it goes to
 * MainPage and passes it an EXIT flag.
 */
package com.serenegiant.usbcameratest.univariate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.serenegiant.usbcameratest.MainPage;
import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.univariate.Channel.UniPage;
import com.serenegiant.usbcameratest.univariate.Vector.UniVectorPage;

public class UniFirstPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_first_page);
    }

    //region Função Botão Channels Click
    public void btnChannels_Click(View v) {
        // The clicked view supplies the context for the intent.
        Intent myIntent = new Intent(v.getContext(), UniPage.class);
        startActivityForResult(myIntent, 0);
    }
    //endregion

    //region Função Botão Vector Click
    public void btnVector_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), UniVectorPage.class);
        startActivityForResult(myIntent, 0);
    }
    //endregion

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainPage forward and closes the activities
        // above it, this one included. The EXIT extra is set to true for MainPage to read.
        Intent intent = new Intent( getApplicationContext(), MainPage.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

}
