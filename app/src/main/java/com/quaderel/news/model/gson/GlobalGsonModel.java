/*
 * Holds one bundle of app-wide settings: a menu tree, a config object, an emoji package, lists of
 * modules and templates, and two strings. All are public fields, and only menus and config also
 * have getter/setter pairs. It implements Parcelable so the whole bundle can be passed through a
 * Parcel. writeToParcel and the Parcel constructor must handle the same seven fields in the same
 * order, and CREATOR ties the two together.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.ConfigModel;
import com.quaderel.news.model.EmojiPackageModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.TemplateModel;

import java.util.List;

public class GlobalGsonModel implements Parcelable {
    public MenusGsonModel menus;
    public ConfigModel config;
    public EmojiPackageModel emoji;
    public List<ModuleModel> modules;
    public List<TemplateModel> template;
    public String template_version;
    public String fantasy_game_domain;

    public MenusGsonModel getMenus() {
        return menus;
    }

    public void setMenus(MenusGsonModel menus) {
        this.menus = menus;
    }

    public ConfigModel getConfig() {
        return config;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects are written with their class name first, so a null menus, config or emoji
        // reads back as null.
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.emoji, flags);
        // Typed lists store only element data, not class names, so the reader must use the
        // matching element CREATOR: ModuleModel, then TemplateModel, in this order. A null list
        // round-trips as null, not as an empty list.
        dest.writeTypedList(this.modules);
        dest.writeTypedList(this.template);
        dest.writeString(this.template_version);
        dest.writeString(this.fantasy_game_domain);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written here is a file descriptor.
        return 0;
    }

    public GlobalGsonModel() {
    }

    protected GlobalGsonModel(Parcel in) {
        this.menus = in.readParcelable(MenusGsonModel.class.getClassLoader());
        this.config = in.readParcelable(ConfigModel.class.getClassLoader());
        this.emoji = in.readParcelable(EmojiPackageModel.class.getClassLoader());
        this.modules = in.createTypedArrayList(ModuleModel.CREATOR);
        this.template = in.createTypedArrayList(TemplateModel.CREATOR);
        this.template_version = in.readString();
        this.fantasy_game_domain = in.readString();
    }

    public static final Parcelable.Creator<GlobalGsonModel> CREATOR = new Parcelable.Creator<GlobalGsonModel>() {
        @Override
        public GlobalGsonModel createFromParcel(Parcel source) {
            return new GlobalGsonModel(source);
        }

        @Override
        public GlobalGsonModel[] newArray(int size) {
            return new GlobalGsonModel[size];
        }
    };
}
