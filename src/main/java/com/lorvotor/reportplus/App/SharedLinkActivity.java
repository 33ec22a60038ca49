package com.lorvotor.reportplus.App;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvotor.reportplus.ObjectModel.SharedLinkItem;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.Utils.SelfLockingFragmentActivity;

public class SharedLinkActivity extends SelfLockingFragmentActivity {
    /**
     * Static so it outlives this activity; it keeps its previous value when the URI does not
     * match.
     */
    public static SharedLinkItem SharedLink = null;
    View _rootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        _rootView = App.createSplashScreen(App.getContext(), findViewById(R.id.splashScreen));
        setContentView(_rootView);


        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        String stringUri = data.toString();

        String[] uriParts = stringUri.replace("rplus://","").split("/");
        if(uriParts.length >=3 && (
                uriParts[0].equalsIgnoreCase("cloud") ||
                uriParts[0].equalsIgnoreCase("enterprise"))) {
            SharedLink = new SharedLinkItem();
            String sharedType = uriParts[1];
            if(sharedType.equalsIgnoreCase("shareddashboard"))
                SharedLink.itemType = SharedLinkItem.SharedLinkTypes.DASHBOARD;
            if(sharedType.equalsIgnoreCase("sharedfolder"))
                SharedLink.itemType = SharedLinkItem.SharedLinkTypes.FOLDER;

            SharedLink.itemId = uriParts[2];
        }

        // MainActivity is started whether or not the link matched, and finishing here takes this
        // activity off the back stack.
        launchMainActivity();
        this.finish();
    }

    private void launchMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }
}
