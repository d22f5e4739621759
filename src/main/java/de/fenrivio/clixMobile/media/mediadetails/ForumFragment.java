package de.fenrivio.clixMobile.media.mediadetails;

import androidx.fragment.app.Fragment;

/**
 * Placeholder fragment holder for forum
 *
 */
public class ForumFragment extends Fragment {

}
