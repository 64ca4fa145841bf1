/*
 * Describes a web page deep link on the "web" host that carries type, title, color, id, url and
 * template as query parameters. fromUrl copies each parameter by name into a new instance through
 * the builder, with no validation. toIntent writes them back, sending title, color, url and
 * template through putEncodedParam with true, while type and id go through putParam. WebScheme
 * uses the same host and keys but passes only url and template through putEncodedParam.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

public class EncodedWebScheme extends BaseSchemer {
    public String type;
    public String title;
    public String color;
    public String template;
    public String id;
    public String url;

    private EncodedWebScheme(EncodedWebSchemeBuilder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.template = builder.template;
        this.url = builder.url;
        this.color = builder.color;
        this.id = builder.id;
    }

    /**
     * Never returns null. A link that lacks these parameters still yields an instance, whose
     * fields hold whatever getParam gives for missing keys.
     */
    protected EncodedWebScheme fromUrl(DeepLink link) {
        return new EncodedWebSchemeBuilder()
                .setType(getParam(link, "type"))
                .setTitle(getParam(link, "title"))
                .setUrl(getParam(link, "url"))
                .setColor(getParam(link, "color"))
                .setId(getParam(link, "id"))
                .setTemplate(getParam(link, "template"))
                .build();
    }

    public Intent toIntent(Context context) {
        // Without a context no intent is built.
        if(context == null) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .putParam("type", type)
                .putEncodedParam("title", title, true)
                .putEncodedParam("color", color, true)
                .putParam("id", id)
                .putEncodedParam("url", url, true)
                .putEncodedParam("template", template, true)
                .build()
                .toIntent(context);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    @NonNull
    @Override
    public String getHost() {
        return "web";
    }

    /**
     * Setters store values as given, so every field may remain null.
     */
    public static final class EncodedWebSchemeBuilder {
        private String type;
        private String title;
        private String template;
        private String url;
        private String color;
        private String id;

        public EncodedWebSchemeBuilder() {
        }

        public EncodedWebSchemeBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public EncodedWebSchemeBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EncodedWebSchemeBuilder setTemplate(String template) {
            this.template = template;
            return this;
        }

        public EncodedWebSchemeBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public EncodedWebSchemeBuilder setColor(String color) {
            this.color = color;
            return this;
        }

        public EncodedWebSchemeBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public EncodedWebScheme build() {
            return new EncodedWebScheme(this);
        }
    }
}
