// Stand-in for AIHelp UserConfig: the user's id, name and tags; nothing reads them here.
package net.aihelp.config;

public class UserConfig {

    public static class Builder {
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setUserTags(String userTags) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig();
        }
    }
}
