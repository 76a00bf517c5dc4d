package jp.co.calvotor.kingdomconquest;

public final class R {

}
