package e;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Stand-in for AppCompatActivity under its shortened name; hands on to androidx.appcompat. */
public class b_2 extends AppCompatActivity {

    /** Up navigation; the toolbar's up arrow reaches it. */
    public boolean I() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return I();
    }

    public void K(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a_2 C() {
        return new a_2(getSupportActionBar());
    }

    /** The support action bar. */
    public static class a_2 {
        private final ActionBar actionBar;

        a_2(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void u(CharSequence title) {
            actionBar.setTitle(title);
        }

        public void r(boolean showUp) {
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }

        public void s(boolean showHome) {
            actionBar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
