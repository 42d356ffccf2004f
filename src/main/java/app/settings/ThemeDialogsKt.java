/*
 * Settings UI helpers: a theme picker bottom sheet, a notification permission flow, and small
 * dialog and theme-attribute utilities. The picker and the permission flow share the
 * "theme_prefs_key" preferences file. The picker reads and writes ui_mode and passes the choice to
 * ThemeManager, while the permission flow keeps a denial count and a time under the
 * NotificationPrefs keys. configureNotificationPermission either requests POST_NOTIFICATIONS
 * directly or shows a settings dialog through buildDialog, and updateDenialRecord updates or
 * clears the record from each result. The $default variants fill omitted arguments according to
 * mask bits.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public abstract class ThemeDialogsKt {
    /**
     * The body fills the builder. show() runs only when canShowDialog allows it, but the dialog is
     * created and returned in every case.
     */
    public static final AlertDialog buildDialog(Context context, Function1 body) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(body, "body");
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        body.invoke(mDialog);
        if (canShowDialog(context)) {
            mDialog.show();
        }
        // The returned dialog comes from a separate create() call, so it is not the dialog that
        // show() put on screen.
        return mDialog.create();
    }

    /**
     * Must be called before the activity reaches STARTED, for example from onCreate, because
     * registerForActivityResult throws IllegalStateException when it is called later.
     */
    public static final void configureNotificationPermission(final AppCompatActivity activity, String message, String messageGoToSettings) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageGoToSettings, "messageGoToSettings");
        // When StringsKt.isBlank reports true for the settings message, a built-in Russian text replaces
        // it.
        if (StringsKt.isBlank(messageGoToSettings)) {
            messageGoToSettings = "Вам нужно включить уведомления вручную. Разрешите доступ к уведомлениям чтобы быть в курсе событий. Нажмите кнопку \"Настройки\" и дайте разрешение на Уведомления";
        }
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE);
        // Registration happens before any early return, so each call adds a launcher whose
        // callback records its result in sharedPreferences.
        ActivityResultLauncher<String> permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> updateDenialRecord(sharedPreferences, result));
        // Below API 33 (TIRAMISU), POST_NOTIFICATIONS is not a runtime permission. When
        // notifications are already enabled there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
        // When no time is stored, the default is used; the current time minus it is far above the
        // 48-hour threshold, so a first request is not held back.
        long lastDeniedAt = sharedPreferences.getLong(notificationPrefs.getTimeKey(), 172810000L);
        // Skip when the last denial was less than 48 hours ago or the permission is already granted
        if (System.currentTimeMillis() - lastDeniedAt < 172800000 || ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // When shouldShowRequestPermissionRationale is false, the system prompt is requested
        // directly and its result reaches updateDenialRecord.
        if (!activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else if (sharedPreferences.getInt(notificationPrefs.getCountKey(), 0) > 0) {
            // Copied into a final local so the local class can capture it, because
            // messageGoToSettings is reassigned above.
            final String dialogMessage = messageGoToSettings;
            // Extending Lambda with arity 1 makes this a Kotlin function object, which buildDialog
            // invokes on its builder.
            final class SettingsDialogBody extends Lambda implements Function1 {
                SettingsDialogBody() {
                    super(1);
                }

                public final AlertDialog.Builder invoke(AlertDialog.Builder alertDialog) {
                    Intrinsics.checkNotNullParameter(alertDialog, "$this$alertDialog");
                    alertDialog.setTitle("Включить уведомления");
                    alertDialog.setMessage(dialogMessage);
                    alertDialog.setPositiveButton("Настройки", (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // The package URI has the form package:<packageName>, which points the
                        // details screen at this app.
                        Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(packageUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
                    // The returned builder only satisfies the Function1 result; buildDialog
                    // ignores the return value.
                    return alertDialog.setNegativeButton("Отмена", (dialog, which) -> dialog.dismiss());
                }

                @Override
                public Object invoke(Object obj) {
                    return invoke((AlertDialog.Builder) obj);
                }
            }
            buildDialog(activity, new SettingsDialogBody());
        }
    }

    /**
     * Mask bit 1 marks message as omitted and bit 2 marks messageGoToSettings. Each omitted
     * message becomes empty, and an empty settings message then falls back to the built-in text.
     */
    public static /* synthetic */ void configureNotificationPermission$default(AppCompatActivity activity, String message, String messageGoToSettings, int mask, Object marker) {
        if ((mask & 1) != 0) {
            message = "";
        }
        if ((mask & 2) != 0) {
            messageGoToSettings = "";
        }
        configureNotificationPermission(activity, message, messageGoToSettings);
    }

    /**
     * Example: a stored count of 2 and a denial give a count of 3 plus the current time. A grant,
     * or a null result, takes the second path and removes both keys, so the next denial starts
     * again from 1.
     */
    private static final void updateDenialRecord(SharedPreferences sharedPreferences, Boolean granted) {
        if (Intrinsics.areEqual(granted, Boolean.FALSE)) {
            NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int count = sharedPreferences.getInt(notificationPrefs.getCountKey(), 0);
            // Both keys go into one editor and one apply, so they are written together.
            editor.putInt(notificationPrefs.getCountKey(), count + 1).putLong(notificationPrefs.getTimeKey(), System.currentTimeMillis()).apply();
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
        editor.remove(notificationPrefs.getTimeKey()).remove(notificationPrefs.getCountKey()).apply();
    }

    /**
     * For a color attribute, data holds the ARGB color, which is how showDarkModeDialog uses the
     * result.
     */
    public static final int resolveThemeAttr(Context context, int attr, TypedValue typedValue, boolean resolveRefs) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(typedValue, "typedValue");
        context.getTheme().resolveAttribute(attr, typedValue, resolveRefs);
        return typedValue.data;
    }

    /**
     * Mask bit 2 supplies a fresh TypedValue and bit 4 forces resolveRefs to true. Callers passing
     * 6 set both, so their null becomes a new TypedValue and their false becomes true.
     */
    public static /* synthetic */ int resolveThemeAttr$default(Context context, int attr, TypedValue typedValue, boolean resolveRefs, int mask, Object marker) {
        if ((mask & 2) != 0) {
            typedValue = new TypedValue();
        }
        if ((mask & 4) != 0) {
            resolveRefs = true;
        }
        return resolveThemeAttr(context, attr, typedValue, resolveRefs);
    }

    public static final boolean canShowDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Only a finishing Activity blocks showing; any other context, or an Activity that is not
        // finishing, counts as showable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static final void showDarkModeDialog(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(context, StyleRes.bottomSheetStyle);
        // Android requires window features to be requested before content is set, so this precedes
        // setContentView.
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (bottomDialog.getWindow() != null) {
            // A transparent window lets only the sheet layout's own background show.
            bottomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The findViewById lookups below search this content, so they must come after it is set.
        bottomDialog.setContentView(LayoutRes.bottomSheetLayout);
        SharedPreferences sharedPreferences = context.getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE);
        String uiMode = sharedPreferences.getString("ui_mode", "");
        if (uiMode == null) {
            uiMode = "";
        }
        // Only an exact "Dark" or "Light" selects those rows. Any other stored value, including
        // empty or "Auto-battery", checks the system row.
        if (Intrinsics.areEqual(uiMode, "Dark")) {
            MaterialRadioButton radioButton = bottomDialog.findViewById(ViewRes.darkRadio);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
            // The checked radio is tinted with the color resolved from AttrRes.themeColorAttr; the
            // other radios keep their default tint.
            MaterialRadioButton tintedButton = bottomDialog.findViewById(ViewRes.darkRadio);
            if (tintedButton != null) {
                tintedButton.setButtonTintList(ColorStateList.valueOf(resolveThemeAttr$default(context, AttrRes.themeColorAttr, null, false, 6, null)));
            }
        } else if (Intrinsics.areEqual(uiMode, "Light")) {
            MaterialRadioButton radioButton = bottomDialog.findViewById(ViewRes.lightRadio);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
            MaterialRadioButton tintedButton = bottomDialog.findViewById(ViewRes.lightRadio);
            if (tintedButton != null) {
                tintedButton.setButtonTintList(ColorStateList.valueOf(resolveThemeAttr$default(context, AttrRes.themeColorAttr, null, false, 6, null)));
            }
        } else {
            MaterialRadioButton radioButton = bottomDialog.findViewById(ViewRes.systemRadio);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
            MaterialRadioButton tintedButton = bottomDialog.findViewById(ViewRes.systemRadio);
            if (tintedButton != null) {
                tintedButton.setButtonTintList(ColorStateList.valueOf(resolveThemeAttr$default(context, AttrRes.themeColorAttr, null, false, 6, null)));
            }
        }
        // One listener serves all three rows; onThemeOptionClicked tells them apart by view id.
        View.OnClickListener onClickListener = view -> onThemeOptionClicked(bottomDialog, context, view);
        View systemOptionView = bottomDialog.findViewById(ViewRes.systemOption);
        if (systemOptionView != null) {
            systemOptionView.setOnClickListener(onClickListener);
        }
        View darkOptionView = bottomDialog.findViewById(ViewRes.darkOption);
        if (darkOptionView != null) {
            darkOptionView.setOnClickListener(onClickListener);
        }
        View lightOptionView = bottomDialog.findViewById(ViewRes.lightOption);
        if (lightOptionView != null) {
            lightOptionView.setOnClickListener(onClickListener);
        }
        bottomDialog.show();
    }

    private static final void onThemeOptionClicked(BottomSheetDialog bottomDialog, Context context, View view) {
        bottomDialog.dismiss();
        // Example: a click on the darkOption row gives "Dark", while the systemOption row, or any
        // other id, gives "System".
        String mode = view.getId() == ViewRes.darkOption ? "Dark" : view.getId() == ViewRes.lightOption ? "Light" : "System";
        // Applying before saving changes the night mode at once; the saved value is what
        // applyStoredTheme restores on the next start.
        ThemeManager.INSTANCE.applyThemePreference(mode);
        SharedPreferences sharedPreferences = context.getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ui_mode", mode);
        // apply writes to disk asynchronously, but reads from the same SharedPreferences object in
        // this process already see the new value.
        editor.apply();
    }
}
