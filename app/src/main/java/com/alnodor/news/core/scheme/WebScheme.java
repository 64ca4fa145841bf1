/*
 * Describes a web page deep link on the web host, with type, title, color, id, url and template as
 * query parameters. fromUrl copies each parameter into a new instance through WebSchemeBuilder
 * with no checks and never returns null. toIntent writes type, title, color and id with putParam,
 * and passes only url and template through putEncodedParam with true. EncodedWebScheme uses the
 * same host and keys but also encodes title and color, so both build links for the same host from
 * the same fields.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnodor.news.core.DeepLink;

public class WebScheme extends BaseSchemer {
    public String type;
    public String title;
    public String color;
    public String template;
    public String id;
    public String url;

    private WebScheme(WebSchemeBuilder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.template = builder.template;
        this.url = builder.url;
        this.color = builder.color;
        this.id = builder.id;
    }

    /**
     * Missing keys give whatever getParam returns for absent parameters; an instance is built in
     * every case.
     */
    protected WebScheme fromUrl(DeepLink link) {
        return new WebSchemeBuilder()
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
                .putParam("title", title)
                .putParam("color", color)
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
    public static final class WebSchemeBuilder {
        private String type;
        private String title;
        private String template;
        private String url;
        private String color;
        private String id;

        public WebSchemeBuilder() {
        }

        public WebSchemeBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public WebSchemeBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebSchemeBuilder setTemplate(String template) {
            this.template = template;
            return this;
        }

        public WebSchemeBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebSchemeBuilder setColor(String color) {
            this.color = color;
            return this;
        }

        public WebSchemeBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public WebScheme build() {
            return new WebScheme(this);
        }
    }
}
