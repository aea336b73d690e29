package com.zentavia.goctapp.main.login.model;

/**
 * data of /api/appSplash/app/random. random is null when there is no splash to show.
 */
public class RandomSplashResult {

    private Splash random;

    public Splash getRandom() {
        return random;
    }

    /**
     * One splash entry: the image to show and the page its link opens.
     */
    public static class Splash {

        private String id;
        private String splashImg;
        private String title;
        private String splashLink;

        public String getId() {
            return id;
        }

        public String getSplashImg() {
            return splashImg;
        }

        public String getTitle() {
            return title;
        }

        public String getSplashLink() {
            return splashLink;
        }
    }
}
