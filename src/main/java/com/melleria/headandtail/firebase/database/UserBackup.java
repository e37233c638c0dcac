package com.melleria.headandtail.firebase.database;

import android.content.Context;

import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.room.AppDatabase;
import com.melleria.headandtail.util.PrefsUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * Handles backup, load from backup, and user's data syncing.
 */
public class UserBackup {

    /**
     * Full backup - upload to realtime database the user's solved games per pack, coins and the
     * sync time.
     */
    public void fullBackup(Context context, FirebaseUser user) {
        // Each value below is written separately, not as one atomic update.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference userRef = myRef.child("users").child(user.getUid());
        DatabaseReference backupRef = userRef.child("backup");
        DatabaseReference packsRef = backupRef.child("packs");

        List<Pack> packs = AppDatabase.getDatabase(context)
                .packDao().getAllPacks();
        if (packs != null) {
            for (Pack pack : packs) {
                int solvedGames = PrefsUtil.getGamesSolvedInPack(context, pack.getId());
                // Packs with zero solved games are skipped. Only single children are set, so any
                // backup entries those packs already have stay unchanged.
                if (solvedGames != 0) {
                    packsRef.child(pack.getId()).setValue(solvedGames);
                }
            }
        }

        backupRef.child("coins").setValue(PrefsUtil.getCoins(context));
        // The server fills in the sync time, not the device clock.
        backupRef.child("lastSyncTime").setValue(ServerValue.TIMESTAMP);
    }

    /**
     * Full Sync - loads the existing backup from the remote realtime database into the local
     * user data.
     * Should update only the user's data to have the higher value.
     * After the data is synced, it will call the callback.
     */
    public void fullSync(final Context context, FirebaseUser user, final OnSuccessListener<Void> onSync) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference userRef = myRef.child("users").child(user.getUid());
        DatabaseReference backupRef = userRef.child("backup");

        // Reads the backup once. The merge only ever raises local values, so syncing never lowers
        // local progress.
        backupRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With a null context nothing is merged and onSync is not called.
                if (context == null) return;

                // first, update local solved games where the backup has a higher count.
                DataSnapshot packsSnapshot = dataSnapshot.child("packs");
                for (DataSnapshot child : packsSnapshot.getChildren()) {
                    String packId = child.getKey();
                    int val = child.getValue(Integer.class);

                    if (PrefsUtil.getGamesSolvedInPack(context, packId) < val) {
                        PrefsUtil.setGamesSolvedInPack(context, packId, val);
                    }
                }

                int currentCoins = PrefsUtil.getCoins(context);
                // A backup without coins counts as 0, which keeps the local coin count.
                int backupCoins = (dataSnapshot.hasChild("coins")
                        ? dataSnapshot.child("coins").getValue(Integer.class)
                        : 0);
                PrefsUtil.setCoins(context, Math.max(currentCoins, backupCoins));

                // when done - notify the caller
                if (onSync != null) {
                    onSync.onSuccess(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Sync solved pack count.
     */
    public void syncPack(FirebaseUser user, String packId, int score) {
        // Overwrites the backed-up count with score as given, without comparing it to the stored
        // value.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference userRef = myRef.child("users").child(user.getUid());
        userRef.child("backup").child("packs").child(packId).setValue(score);
    }

    /**
     * Sync coins count.
     */
    public void syncCoins(FirebaseUser user, int coins) {
        // Overwrites the backed-up coin count with coins as given.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference userRef = myRef.child("users").child(user.getUid());
        userRef.child("backup").child("coins").setValue(coins);
    }
}
