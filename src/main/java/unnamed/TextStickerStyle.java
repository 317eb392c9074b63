/*
 * Builds a style tab of font buttons, colour and background swatches, two opacity bars and shadow
 * and texture checkboxes. Each choice is written to public static fields that outlive the
 * fragment. Font, colour and text opacity also restyle the activity's edit box at once, while
 * background, shadow and texture are only stored. Because the state is static, a rebuilt tab
 * restores its bars and checkboxes from the last choices, and the edit box must already be in the
 * activity's layout when onCreateView runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import frames.photoframe.iplframe.R;

/**
 * A text style tab: the user's choices of font, colour, opacity, shadow, texture and background,
 * kept in the static fields the editor reads and shown on the editor's edit box.
 */
public class TextStickerStyle extends Fragment {
    /**
     * Null until a font button is tapped.
     */
    public static Typeface typeface;
    /**
     * Offsets and blur radius are in pixels; a radius of 0 means no shadow, and the checkbox reads
     * it that way.
     */
    public static float shadowDx, shadowDy, shadowRadius;
    public static int shadowColor;
    // The editor applies textureBitmap while textureType is 0; a null bitmap is no texture.
    public static int textureType;
    public static Bitmap textureBitmap;
    /**
     * Both opacities are percentages that match the bars' progress; showTextColor divides by 100,
     * so 100 is fully opaque.
     */
    public static int textAlpha = 100;
    public static boolean hasBackground;
    /**
     * Type 0 makes the value a colour and type 1 makes it a drawable resource id; the None button
     * keeps both and clears only hasBackground.
     */
    public static int backgroundType;
    public static int backgroundValue;
    public static int backgroundAlpha = 100;

    /**
     * Each colour becomes both a text colour swatch and a background swatch, in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
    private EditText editText;

    public static void showKeyboard(InputMethodManager manager, EditText editText) {
        // The box is focused first so the soft keyboard has a view to type into.
        editText.requestFocus();
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(InputMethodManager manager, EditText editText) {
        // Hiding needs only the window token, so the box need not have focus.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_sticker_style, container, false);
        // The edit box belongs to the activity's layout, not to this fragment's view, so it is
        // looked up through the activity.
        editText = getActivity().findViewById(R.id.addTxtEditText);

        String[] names = {"Sans", "Serif", "Mono", "Nexa"};
        // The names and fonts pair up by index; the last font is loaded from the app's assets each
        // time the view is created.
        Typeface[] fonts = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE,
                Typeface.createFromAsset(getActivity().getAssets(), "Nexa Light.otf")};
        LinearLayout fontRow = view.findViewById(R.id.style_fonts);
        for (int i = 0; i < fonts.length; i++) {
            final Typeface font = fonts[i];
            Button button = new Button(getActivity());
            button.setText(names[i]);
            button.setTypeface(font);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored for later reads and shown on the edit box right away.
                    typeface = font;
                    editText.setTypeface(font);
                }
            });
            fontRow.addView(button);
        }

        LinearLayout colorRow = view.findViewById(R.id.style_colors);
        LinearLayout backgroundRow = view.findViewById(R.id.style_backgrounds);
        Button none = new Button(getActivity());
        none.setText("None");
        // Without a Button's minimum width the row fits a 360 dp screen, pattern swatch included.
        none.setMinWidth(0);
        none.setMinimumWidth(0);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is cleared and the last type and value stay, so readers must check
                // hasBackground first.
                hasBackground = false;
            }
        });
        backgroundRow.addView(none);
        for (final int color : COLORS) {
            colorRow.addView(swatch(color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is applied with the current text opacity; see showTextColor.
                    showTextColor(color);
                }
            }));
            backgroundRow.addView(swatch(color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBackground(0, color);
                }
            }));
        }
        // A transparent swatch that shows the pattern image stands for the pattern background.
        ImageView pattern = (ImageView) swatch(Color.TRANSPARENT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackground(1, R.drawable.text_pattern);
            }
        });
        pattern.setImageResource(R.drawable.text_pattern);
        backgroundRow.addView(pattern);

        SeekBar textAlphaBar = view.findViewById(R.id.style_text_alpha);
        // Each bar starts from the stored value, so a rebuilt tab shows the last choice.
        textAlphaBar.setProgress(textAlpha);
        textAlphaBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textAlpha = progress;
                // The colour is read back from the edit box so that only its alpha changes.
                showTextColor(editText.getCurrentTextColor());
            }
        });
        SeekBar backgroundAlphaBar = view.findViewById(R.id.style_background_alpha);
        backgroundAlphaBar.setProgress(backgroundAlpha);
        backgroundAlphaBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stored; nothing here shows the background on the edit box.
                backgroundAlpha = progress;
            }
        });

        CheckBox shadow = view.findViewById(R.id.style_shadow);
        // The state is restored before the listener is attached, so restoring it does not rewrite
        // the shadow values.
        shadow.setChecked(shadowRadius > 0);
        shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Shadow geometry scales with density: at 2.0 the offsets are 4 px and the radius
                // 6 px, always in black. Unchecking sets all three to 0.
                float size = checked ? getResources().getDisplayMetrics().density : 0;
                shadowDx = 2 * size;
                shadowDy = 2 * size;
                shadowRadius = 3 * size;
                shadowColor = Color.BLACK;
            }
        });
        CheckBox texture = view.findViewById(R.id.style_texture);
        // Restored the same way, from whether a bitmap is held; textureType is never changed here.
        texture.setChecked(textureBitmap != null);
        texture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Checking decodes the pattern again each time, and unchecking drops the bitmap,
                // which means no texture.
                textureBitmap = checked ? BitmapFactory.decodeResource(getResources(), R.drawable.text_pattern) : null;
            }
        });
        return view;
    }

    private View swatch(int color, View.OnClickListener listener) {
        // Swatches are 32 dp square, which is 64 px at density 2; the margins below are 4 raw
        // pixels at any density.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        view.setBackgroundColor(color);
        view.setOnClickListener(listener);
        return view;
    }

    private static void setBackground(int type, int value) {
        hasBackground = true;
        backgroundType = type;
        backgroundValue = value;
    }

    // The opacity rides in the colour too, as the edit box sets its paint from the colour when it draws.
    private void showTextColor(int color) {
        // textAlpha 50 gives round(127.5) = 128, 100 gives 255 and 0 gives 0.
        int alpha = Math.round(255 * (textAlpha / 100.0f));
        // The low 24 bits keep red, green and blue, and the new alpha fills the top byte: white
        // 0xFFFFFFFF at alpha 128 becomes 0x80FFFFFF.
        editText.setTextColor((color & 0xFFFFFF) | (alpha << 24));
        editText.getPaint().setAlpha(alpha);
    }

    /**
     * Empty start and stop handlers leave each bar only onProgressChanged to write.
     */
    private abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
