/*
 * Process-wide singleton that keeps one RoleInfo per game id in a concurrent map, plus an account
 * state stored as an enum ordinal. putRoleInfo drops a null role, an empty game id or an empty
 * role name. For game id "lol" it also pushes the role's area id into UrlEncoder as the "$REGION$"
 * value. getRoleInfo never returns null.
 */
package com.tencent.qt.qtl;

import android.text.TextUtils;

import com.tencent.common.log.Logger2;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.qt.qtl.account.AccountState;
import com.tencent.qt.qtl.game_role.RoleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainRoleManager {
    private static MainRoleManager instance=new MainRoleManager();

    public static MainRoleManager getInstance(){
        return instance;
    }


    private MainRoleManager(){
    }

    private Map<String,RoleInfo> roleInfos=new ConcurrentHashMap<>();

    private int accountState;

    public void putRoleInfo(String gameId, RoleInfo roleInfo){
        if (roleInfo==null||TextUtils.isEmpty(gameId)) return;
        if (TextUtils.isEmpty(roleInfo.getRoleName())) return;//主角色名称为空，不保存数据
        // Replaces any earlier role for the same game id, so the last valid put wins.
        instance.roleInfos.put(gameId,roleInfo);
        Logger2.info("kaitest","写入主角色信息：gameId:"+gameId+"   roleInfo:"+roleInfo);

        if (TextUtils.equals(gameId,"lol")){
            //设置$REGION$的替换值
            UrlEncoder.putPlaceholder("$REGION$", String.valueOf(roleInfo.getAreaId()));
        }
    }

    public void clear(){
        if (instance.roleInfos!=null){
            instance.roleInfos.clear();
        }
    }

    public RoleInfo getRoleInfo(String gameId){
        RoleInfo roleInfo=null;
        if (instance.roleInfos!=null&& instance.roleInfos.size()>0){
            roleInfo= instance.roleInfos.get(gameId);
        }
        if (roleInfo==null){
            // A missing role comes back as a RoleInfo with an empty name and two zeros, so callers
            // test the name rather than null.
            roleInfo=new RoleInfo("",0,0);
        }
        return roleInfo;
    }

    public void setAccountState(AccountState accountState){
        // Keeps only the ordinal, so getAccountState must be compared with AccountState constants'
        // ordinal(); reordering the enum changes what stored values mean. A null argument throws
        // NullPointerException here.
        instance.accountState=accountState.ordinal();
    }

    public int getAccountState(){
        return instance.accountState;
    }

}
