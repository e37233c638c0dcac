/*
 * Shows up to 100 entries from the Firestore collection leaderboards/<path>/scores, sorted by
 * score from highest and, on ties, by time from earliest, and updated live by a snapshot listener.
 * The path is stored in the arguments by newInstance and read in onCreate, so the fragment must be
 * built through newInstance. The listener is registered in onCreateView and removed in
 * onDestroyView, so updates arrive only while the view exists. The progress bar shows until the
 * first snapshot or error arrives.
 */
package com.melleria.headandtail.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.R;
import com.melleria.headandtail.leaderboards.LeaderboardUser;
import com.melleria.headandtail.view.viewpager.adapter.LeaderboardAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class LeaderboardFragment extends Fragment {

    private RecyclerView leadersList;
    private ProgressBar progressBar;
    /**
     * Handle for the live query; onDestroyView removes it and sets it to null.
     */
    private ListenerRegistration leaderboardListener;
    private String leaderboardPath;
    private static final String LEADERBOARD_PATH_KEY = "Leaderboard Path Key";

    public static LeaderboardFragment newInstance(String leaderboardPath) {
        LeaderboardFragment toReturn = new LeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LEADERBOARD_PATH_KEY, leaderboardPath);
        toReturn.setArguments(bundle);
        return toReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built by newInstance.
        leaderboardPath = getArguments().getString(LEADERBOARD_PATH_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View toReturn = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        progressBar = toReturn.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        leadersList = toReturn.findViewById(R.id.leaders_list);
        leadersList.setLayoutManager(new LinearLayoutManager(getContext()));
        LeaderboardAdapter adapter = new LeaderboardAdapter(getContext());
        leadersList.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not change with adapter updates.
        leadersList.setHasFixedSize(true);

        // The second orderBy breaks ties, so two users with score 50 rank with the earlier time
        // first; limit(100) caps the result before the zero-score filter below.
        leaderboardListener = FirebaseFirestore.getInstance()
                .collection("leaderboards")
                .document(leaderboardPath)
                .collection("scores")
                .orderBy("score", Query.Direction.DESCENDING)
                .orderBy("time", Query.Direction.ASCENDING)
                .limit(100)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // On error the exception is sent to Crashlytics, the spinner is hidden,
                        // and the rows already shown stay as they are.
                        if(e != null) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if(progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Only users with a score above 0 are kept, so 100 fetched documents with
                        // 10 zero scores give 90 rows.
                        List<LeaderboardUser> finalList = new ArrayList<>();
                        for(DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                            // Maps each document's fields onto a LeaderboardUser.
                            LeaderboardUser user = document.toObject(LeaderboardUser.class);
                            if(user.getScore() > 0) {
                                finalList.add(user);
                            }
                        }

                        RecyclerView.Adapter adapter = leadersList.getAdapter();
                        // The instanceof check skips the update if the list holds some other
                        // adapter.
                        if(adapter instanceof LeaderboardAdapter) {
                            ((LeaderboardAdapter)adapter).setUsers(finalList);
                            adapter.notifyDataSetChanged();
                        }

                        // Hidden after every snapshot, including the first one.
                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);

                    }
                });

        return toReturn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the listener stops callbacks that would touch the views of a destroyed layout.
        if(leaderboardListener != null) {
            leaderboardListener.remove();
            leaderboardListener = null;
        }

        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }

    }
}
