/*
 * Holds a request tree that fastjson maps to and from JSON, each @JSONField annotation fixing the
 * exact key so the short capitalised names in the payload stay apart from the Java field names.
 * The root carries one Assgnmt object and a list of Vrfctn entries. Every level is a static nested
 * bean with an implicit no-argument constructor, getters and setters, which lets fastjson
 * instantiate and fill it. No setter checks input, so any branch absent from the JSON is simply
 * null after parsing, and by default fastjson leaves null fields out when serialising.
 */
package com.fenretix.sdk.auth.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VerifyRequestVO implements Serializable {

    /**
     * Fixes the Java serialization identity of the root class; changing it makes previously
     * serialized instances fail to deserialize. The nested classes declare none, so theirs are
     * computed from their structure and shift whenever their fields change.
     */
    private static final long serialVersionUID = -3286679138818033196L;

    /**
     * Key "Assgnmt" holds one object; at this level only Vrfctn is an array.
     */
    @JSONField(name="Assgnmt")
    private AssgnmtVO assgnmt;

    /**
     * Key "Vrfctn" holds an array; the getter hands back this same list instance, so changes a
     * caller makes to it show up in the next serialisation.
     */
    @JSONField(name="Vrfctn")
    private List<VrfctnVO> vrfctn;

    public AssgnmtVO getAssgnmt() {
        return assgnmt;
    }

    public void setAssgnmt(AssgnmtVO assgnmt) {
        this.assgnmt = assgnmt;
    }

    public List<VrfctnVO> getVrfctn() {
        return vrfctn;
    }

    public void setVrfctn(List<VrfctnVO> vrfctn) {
        this.vrfctn = vrfctn;
    }


    /**
     * Chain Assgnmt → Assgnr → Pty → Id → OrgId → Othr list, each level holding only the next one,
     * so reaching an Othr id means null-checking every step.
     */
    public static class AssgnmtVO implements Serializable {

        @JSONField(name="Assgnr")
        private AssgnrVO assgnr;

        public AssgnrVO getAssgnr() {
            return assgnr;
        }

        public void setAssgnr(AssgnrVO assgnr) {
            this.assgnr = assgnr;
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

            /**
             * Distinct from PtyAndAcctIdVO.PtyVO further down: this one has no Nm field, and its
             * IdVO has OrgId but no PrvtId.
             */
            public static class PtyVO implements Serializable {

                @JSONField(name="Id")
                private IdVO id;

                public IdVO getId() {
                    return id;
                }

                public void setId(IdVO id) {
                    this.id = id;
                }

                public static class IdVO implements Serializable {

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
                         * Othr here is an array of objects, each with a single Id string, unlike
                         * the Acct branch where Othr is one object.
                         */
                        @JSONField(name="Othr")
                        private List<OthrVO> othr;

                        public List<OthrVO> getOthr() {
                            return othr;
                        }

                        public void setOthr(List<OthrVO> othr) {
                            this.othr = othr;
                        }

                        /**
                         * Several classes in this file share the simple name OthrVO, so references
                         * and imports must use the enclosing path to pick this one.
                         */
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
     * One entry of the Vrfctn array: its own Id string plus a PtyAndAcctId object that groups the
     * Acct, Agt and Pty objects.
     */
    public static class VrfctnVO implements Serializable {

        @JSONField(name="Id")
        private String id;

        @JSONField(name="PtyAndAcctId")
        private PtyAndAcctIdVO ptyAndAcctId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public PtyAndAcctIdVO getPtyAndAcctId() {
            return ptyAndAcctId;
        }

        public void setPtyAndAcctId(PtyAndAcctIdVO ptyAndAcctId) {
            this.ptyAndAcctId = ptyAndAcctId;
        }

        /**
         * Acct, Agt and Pty sit side by side as keys of this one object, even though the Agt type
         * is declared inside AcctVO.
         */
        public static class PtyAndAcctIdVO implements Serializable {

            @JSONField(name="Acct")
            private AcctVO acct;

            /**
             * Typed as AcctVO.AgtVO only because that is where the class is declared; AcctVO
             * itself has no Agt field, so JSON nested under Acct never fills this.
             */
            @JSONField(name="Agt")
            private AcctVO.AgtVO agt;

            @JSONField(name="Pty")
            private PtyVO pty;


            public AcctVO getAcct() {
                return acct;
            }

            public void setAcct(AcctVO acct) {
                this.acct = acct;
            }

            public PtyVO getPty() {
                return pty;
            }

            public void setPty(PtyVO pty) {
                this.pty = pty;
            }

            public AcctVO.AgtVO getAgt() {
                return agt;
            }

            public void setAgt(AcctVO.AgtVO agt) {
                this.agt = agt;
            }

            public static class AcctVO implements Serializable {

                @JSONField(name="Id")
                private IdVO id;

                public IdVO getId() {
                    return id;
                }

                public void setId(IdVO id) {
                    this.id = id;
                }


                /**
                 * Here Othr is a single object, not a list, so JSON on this path takes the form
                 * {"Othr":{"Id":...}} rather than an array.
                 */
                public static class IdVO implements Serializable {

                    @JSONField(name="Othr")
                    private OthrVO othr;

                    public OthrVO getOthr() {
                        return othr;
                    }

                    public void setOthr(OthrVO othr) {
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

                /**
                 * Declared in AcctVO but used by PtyAndAcctIdVO.agt; its only content is BrnchId
                 * carrying a Nm string.
                 */
                public static class AgtVO implements Serializable {

                    @JSONField(name="BrnchId")
                    private BrnchIdVO brnchId;

                    public BrnchIdVO getBrnchId() {
                        return brnchId;
                    }

                    public void setBrnchId(BrnchIdVO brnchId) {
                        this.brnchId = brnchId;
                    }

                    public static class BrnchIdVO implements Serializable {

                        @JSONField(name="Nm")
                        private String nm;

                        public String getNm() {
                            return nm;
                        }

                        public void setNm(String nm) {
                            this.nm = nm;
                        }
                    }
                }
            }

            /**
             * Party block carrying both an Id tree and a Nm string at the same level.
             */
            public static class PtyVO implements Serializable {

                @JSONField(name="Id")
                private IdVO id;

                @JSONField(name="Nm")
                private String nm;

                public IdVO getId() {
                    return id;
                }

                public void setId(IdVO id) {
                    this.id = id;
                }

                public String getNm() {
                    return nm;
                }

                public void setNm(String nm) {
                    this.nm = nm;
                }

                /**
                 * OrgId and PrvtId are independent fields; nothing here requires exactly one of
                 * them, so an instance may carry both or neither.
                 */
                public static class IdVO implements Serializable {

                    @JSONField(name="OrgId")
                    private OrgIdVO orgId;

                    @JSONField(name="PrvtId")
                    private PrvtIdVO prvtId;

                    public OrgIdVO getOrgId() {
                        return orgId;
                    }

                    public void setOrgId(OrgIdVO orgId) {
                        this.orgId = orgId;
                    }

                    public PrvtIdVO getPrvtId() {
                        return prvtId;
                    }

                    public void setPrvtId(PrvtIdVO prvtId) {
                        this.prvtId = prvtId;
                    }

                    /**
                     * OrgIdVO and PrvtIdVO have the same shape, a list of objects with one Id, but
                     * are separate types, so a list of one cannot be assigned to the other.
                     */
                    public static class OrgIdVO implements Serializable {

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

                    public static class PrvtIdVO implements Serializable {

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
}
