/*
 * Holds the version-change card's body as nested lists: heroes, each with an icon, texts, a
 * sub-text colour and detail images, framed by the shared simple header and footer.
 */
package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.List;

/**
 * Feed card 532: what a game version changed, hero by hero.
 */
public class VersionChangeEntity extends BaseInfoEntity<SimpleInfoEntity.HEADER, VersionChangeEntity.Body, SimpleInfoEntity.FOOTER> {

    public static class Body {
        public Heros heros;

        public static class Heros {
            public List<Hero> list;

            public static class Hero {
                public String icon;
                public String text;
                public String subText;
                /**
                 * Kept as the string received; this entity does not parse it.
                 */
                public String subTextColor;
                public List<Detail> list;
            }

            public static class Detail {
                public String img;
            }
        }
    }
}
