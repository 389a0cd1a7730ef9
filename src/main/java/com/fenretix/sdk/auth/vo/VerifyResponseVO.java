/*
 * Maps a verification response to and from JSON through the fastjson @JSONField names. It holds an
 * Assgnmt header, with the assigner's organisation identifiers and a MsgId, and an Rpt array with
 * one result per entry. The classes are plain mutable beans with no logic, and fastjson fills them
 * through their setters. Every nested class is static, so each can be built without an enclosing
 * instance.
 */
package com.fenretix.sdk.auth.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VerifyResponseVO implements Serializable {

    /**
     * Kept fixed so that Java-serialized instances stay compatible across rebuilds.
     */
    private static final long serialVersionUID = 7448242125213999362L;

    /**
     * Null when the Assgnmt key is absent. Its tree has the same shape as the request's Assgnmt
     * but uses separate classes, so request values must be copied field by field, not assigned.
     */
    @JSONField(name="Assgnmt")
    private AssgnmtVO assgnmt;

    /**
     * Null when the Rpt key is missing, so check before iterating.
     */
    @JSONField(name="Rpt")
    private List<RptVO> rpt;

    public AssgnmtVO getAssgnmt() {
        return assgnmt;
    }

    public void setAssgnmt(AssgnmtVO assgnmt) {
        this.assgnmt = assgnmt;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this response.
     */
    public List<RptVO> getRpt() {
        return rpt;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setRpt(List<RptVO> rpt) {
        this.rpt = rpt;
    }

    public static class AssgnmtVO implements Serializable {

        @JSONField(name="Assgnr")
        private AssgnrVO assgnr;

        /**
         * MsgId appears only in the response's Assgnmt, not in the request's.
         */
        @JSONField(name="MsgId")
        private String msgId;

        public AssgnrVO getAssgnr() {
            return assgnr;
        }

        public void setAssgnr(AssgnrVO assgnr) {
            this.assgnr = assgnr;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public static class AssgnrVO implements Serializable {

            @JSONField(name="Pty")
            private PtyVO pty;

            public PtyVO getPty() {
                return pty;
            }

            public void setPty(PtyVO pty) {
                this.pty = pty;
            }

            public static class PtyVO implements Serializable {

                @JSONField(name="Id")
                private IdVO id;

                public IdVO getId() {
                    return id;
                }

                public void setId(IdVO id) {
                    this.id = id;
                }

                /**
                 * Carries only OrgId. There is no PrvtId here, unlike the party under the
                 * request's PtyAndAcctId.
                 */
                public static class  IdVO implements Serializable {

                    @JSONField(name="OrgId")
                    private OrgIdVO orgId;

                    public OrgIdVO getOrgId() {
                        return orgId;
                    }

                    public void setOrgId(OrgIdVO orgId) {
                        this.orgId = orgId;
                    }

                    public static class OrgIdVO implements Serializable {

                        /**
                         * A JSON array of objects, each with one Id string. Null when the Othr key
                         * is missing; an empty array gives an empty list.
                         */
                        @JSONField(name="Othr")
                        private List<OthrVO> othr;

                        public List<OthrVO> getOthr() {
                            return othr;
                        }

                        public void setOthr(List<OthrVO> othr) {
                            this.othr = othr;
                        }

                        public static class OthrVO implements Serializable {

                            @JSONField(name="Id")
                            private String id;

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * One entry of the Rpt array. Each of its fields is set on its own, and any of them is null
     * when its key is absent.
     */
    public static class RptVO implements Serializable {

        @JSONField(name="OrgnlId")
        private String orgnlId;

        /**
         * Boxed Boolean, so it is null when Vrfctn is absent. Unboxing it straight into a boolean
         * then throws NullPointerException.
         */
        @JSONField(name="Vrfctn")
        private Boolean vrfctn;

        /**
         * Null when Rsn is absent. Nothing here ties its presence to the value of Vrfctn.
         */
        @JSONField(name="Rsn")
        private RsnVO rsn;

        public String getOrgnlId() {
            return orgnlId;
        }

        public void setOrgnlId(String orgnlId) {
            this.orgnlId = orgnlId;
        }

        /**
         * Returns the boxed value as stored. Boolean.TRUE.equals(getVrfctn()) reads a missing flag
         * as false without risking an unboxing exception.
         */
        public Boolean getVrfctn() {
            return vrfctn;
        }

        public void setVrfctn(Boolean vrfctn) {
            this.vrfctn = vrfctn;
        }

        public RsnVO getRsn() {
            return rsn;
        }

        public void setRsn(RsnVO rsn) {
            this.rsn = rsn;
        }


        /**
         * Cd and Prtry are independent plain strings; either may be null.
         */
        public static class RsnVO implements Serializable {

            @JSONField(name="Cd")
            private String cd;

            @JSONField(name="Prtry")
            private String prtry;

            /**
             * Returns the raw Cd string with no check against any code list.
             */
            public String getCd() {
                return cd;
            }

            public void setCd(String cd) {
                this.cd = cd;
            }

            public String getPrtry() {
                return prtry;
            }

            public void setPrtry(String prtry) {
                this.prtry = prtry;
            }
        }
    }
}
