/*
 * Keeps the signed-in user as one serialized UserModel under a fixed key in the UserSpName
 * preferences via PrefObjectStore. getUser substitutes a new UserModel for a null context or an
 * absent or unreadable entry, so callers always receive a model.
 */
package app.store;

import android.content.Context;

import com.bridanix.graphic.bean.UserModel;

public class UserStore {

    public static final String Sp_Name     = "UserSpName";
    private static final String Sp_Key_User = "UserSpKey";

    public static UserModel getUser(Context context) {
        if (context == null) {
            return new UserModel();
        }

        // Throws ClassCastException if something other than a UserModel was stored under the key.
        UserModel model = (UserModel) PrefObjectStore.getObject(
                context, Sp_Name, Sp_Key_User);

        if (model == null) {
            return new UserModel();
        }
        return model;
    }

    public static String getUid(Context c) {
        UserModel userModel = getUser(c);
        if (userModel == null) {
            return "";
        } else {
            return userModel.uid;
        }
    }

    public static void saveUser(Context context,  UserModel userModel) {
        PrefObjectStore.putObject(context, userModel, Sp_Name, Sp_Key_User);
    }
}
