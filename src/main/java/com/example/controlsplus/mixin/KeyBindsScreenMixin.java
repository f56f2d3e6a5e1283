/*
 * Adds a control row above the vanilla key binding list, made of a name/key mode toggle, a search
 * box, a button that clears a captured key, and a button that shows only bindings sharing a key.
 * The injection at the end of repositionElements builds the row, moves the list down and snapshots
 * its entries. Every control ends in applyFilter, which rebuilds the list's children from that
 * snapshot. In key mode the box is read-only: a click on it sets listening, and the next mouse
 * button or key press, taken at the head of mouseClicked or keyPressed, becomes the captured key.
 * Render draws the mode hint and the key-mode box text.
 */
package com.example.controlsplus.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyBindsScreen.class)
public abstract class KeyBindsScreenMixin extends Screen {

    /**
     * The vanilla list whose children() applyFilter clears and refills in place.
     */
    @Shadow private KeyBindsList keyBindsList;

    // ── Unique widget / state fields ─────────────────────────────────────────

    @Unique private EditBox controlsplus$searchBox;
    @Unique private Button  controlsplus$conflictButton;
    @Unique private Button  controlsplus$modeButton;
    @Unique private Button  controlsplus$clearCaptureButton;

    /**
     * These state fields live on the screen instance, so they persist across resizes, and postInit
     * applies them again when it rebuilds the row.
     */
    @Unique private boolean controlsplus$showConflictsOnly = false;

    /** false = 名称搜索, true = 按键搜索 */
    @Unique private boolean controlsplus$keyMode   = false;
    /** 是否正在等待用户按键/点击 */
    @Unique private boolean controlsplus$listening = false;
    /** 捕获到的按键（key 模式下生效） */
    @Unique private InputConstants.Key controlsplus$capturedKey = null;
    /** 名称模式下的搜索词（重建界面时恢复） */
    @Unique private String controlsplus$savedSearch = "";

    /**
     * Unfiltered snapshot of every entry in vanilla order, category headers included, so that
     * loosening a filter can bring back entries it removed.
     */
    @Unique private List<KeyBindsList.Entry> controlsplus$allEntries;

    /** 搜索框虚拟坐标，用于在 HEAD 注入中快速判断点击是否命中搜索框 */
    @Unique private int controlsplus$searchBoxX, controlsplus$searchBoxY,
                        controlsplus$searchBoxW, controlsplus$searchBoxH;

    /**
     * Never called; it exists only so the mixin can extend Screen and use its width, font and
     * widget methods.
     */
    private KeyBindsScreenMixin(Component title) { super(title); }

    // ── 初始化 ────────────────────────────────────────────────────────────────

    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void controlsplus$postInit(CallbackInfo ci) {
        // Without the list there is nothing to move or filter, so the whole row is skipped.
        if (keyBindsList == null) return;
        // A copy rather than a view, since applyFilter clears and refills keyBindsList.children().
        // A resize lays out the same, filtered list: the snapshot stays.
        if (controlsplus$allEntries == null || !controlsplus$allEntries.containsAll(keyBindsList.children()))
            controlsplus$allEntries = new ArrayList<>(keyBindsList.children());

        final int SEARCH_W     = 160;
        final int SEARCH_H     = 18;
        final int CONFLICT_W   = 110;
        final int MODE_W       = 60;
        final int CLEAR_W      = 15;
        final int BUTTON_H     = 20;
        final int GAP_MS       = 4; // mode ↔ searchbox
        final int GAP_SC       = 2; // searchbox ↔ clear
        final int GAP_CC       = 4; // clear ↔ conflict
        // Width of the whole row: 60 + 4 + 160 + 2 + 15 + 4 + 110 = 355.
        final int TOTAL_W      = MODE_W + GAP_MS + SEARCH_W + GAP_SC + CLEAR_W + GAP_CC + CONFLICT_W;
        final int ROW_Y        = 32;

        // The row is centred, for example a screen 427 wide gives modeX 36, searchX 100, clearX
        // 262 and conflictX 281.
        int modeX     = (this.width - TOTAL_W) / 2;
        int searchX   = modeX + MODE_W + GAP_MS;
        int clearX    = searchX + SEARCH_W + GAP_SC;
        int conflictX = clearX + CLEAR_W + GAP_CC;

        // 列表下移到控件行下方
        int listTop = ROW_Y + BUTTON_H + 4;
        // The list starts at 32 + 20 + 4 = 56 and leaves 32 px below it, so a screen 240 tall gets
        // a list 152 tall.
        keyBindsList.setHeight(this.height - listTop - 32);
        keyBindsList.setY(listTop);

        // Copied out so the click hook and render can hit-test and draw the box without going
        // through the EditBox.
        controlsplus$searchBoxX = searchX;
        controlsplus$searchBoxY = ROW_Y + 1;
        controlsplus$searchBoxW = SEARCH_W;
        controlsplus$searchBoxH = SEARCH_H;

        // A resize keeps the screen's widgets: the old row goes.
        if (controlsplus$modeButton != null) {
            this.removeWidget(controlsplus$modeButton);
            this.removeWidget(controlsplus$searchBox);
            this.removeWidget(controlsplus$clearCaptureButton);
            this.removeWidget(controlsplus$conflictButton);
            // Focus may still point at one of the removed widgets, so it is dropped before the new
            // row is added.
            this.setFocused(null);
        }

        // ── 模式切换按钮 ──────────────────────────────────────────────────
        controlsplus$modeButton = Button.builder(controlsplus$modeLabel(),
                b -> controlsplus$toggleMode()
        ).bounds(modeX, ROW_Y, MODE_W, BUTTON_H).build();
        this.addRenderableWidget(controlsplus$modeButton);

        // ── 搜索框 ───────────────────────────────────────────────────────
        controlsplus$searchBox = new EditBox(this.font,
                searchX, ROW_Y + 1, SEARCH_W, SEARCH_H,
                Component.translatable("controlsplus.search.placeholder"));
        // Name queries longer than 64 characters are cut off.
        controlsplus$searchBox.setMaxLength(64);

        // In key mode the box is read-only and shows no text or hint of its own; postRender draws
        // the captured key or the prompt over it.
        if (controlsplus$keyMode) {
            // 按键模式：搜索框只读
            controlsplus$searchBox.setHint(Component.empty());
            controlsplus$searchBox.setValue("");    // 确保文字为空
            controlsplus$searchBox.setEditable(false);
        } else {
            // 名称模式：深灰色占位提示
            controlsplus$searchBox.setHint(
                    Component.translatable("controlsplus.search.placeholder")
                            .withStyle(ChatFormatting.DARK_GRAY)
            );
            // Restores the name query after a rebuild so the filter does not reset.
            controlsplus$searchBox.setValue(controlsplus$savedSearch);
            controlsplus$searchBox.setEditable(true);
        }
        // The responder is set after setValue, so the restored text does not fire it; the check at
        // the end of postInit applies the filter instead. In key mode the responder ignores
        // changes, so savedSearch is kept.
        controlsplus$searchBox.setResponder(text -> {
            if (!controlsplus$keyMode) {
                controlsplus$savedSearch = text;
                controlsplus$applyFilter();
            }
        });
        this.addRenderableWidget(controlsplus$searchBox);

        // ── 清除已选按键按钮（只在 key 模式且有捕获键时显示） ─────────────
        controlsplus$clearCaptureButton = Button.builder(
                Component.translatable("controlsplus.search.clear"),
                b -> controlsplus$clearCapturedKey()
        ).bounds(clearX, ROW_Y, CLEAR_W, BUTTON_H).build();
        // Shown only when there is a captured key to clear.
        controlsplus$clearCaptureButton.visible =
                controlsplus$keyMode && controlsplus$capturedKey != null;
        this.addRenderableWidget(controlsplus$clearCaptureButton);

        // ── 冲突过滤按钮 ──────────────────────────────────────────────────
        controlsplus$conflictButton = Button.builder(controlsplus$conflictLabel(),
                b -> {
                    // Flips the state, relabels this same button and refilters in one step.
                    controlsplus$showConflictsOnly = !controlsplus$showConflictsOnly;
                    b.setMessage(controlsplus$conflictLabel());
                    controlsplus$applyFilter();
                }
        ).bounds(conflictX, ROW_Y, CONFLICT_W, BUTTON_H).build();
        this.addRenderableWidget(controlsplus$conflictButton);

        // The filter is only re-run when something is active; otherwise the list keeps the vanilla
        // entries.
        if (!controlsplus$savedSearch.isEmpty() || controlsplus$showConflictsOnly ||
                (controlsplus$keyMode && controlsplus$capturedKey != null))
            controlsplus$applyFilter();
    }

    // ── 按钮标签辅助 ──────────────────────────────────────────────────────────

    @Unique
    private Component controlsplus$modeLabel() {
        return controlsplus$keyMode
                ? Component.translatable("controlsplus.search.mode.key")
                : Component.translatable("controlsplus.search.mode.name");
    }

    @Unique
    private Component controlsplus$conflictLabel() {
        return controlsplus$showConflictsOnly
                ? Component.translatable("controlsplus.conflict.showing")
                : Component.translatable("controlsplus.conflict.show");
    }

    // ── 模式切换 ──────────────────────────────────────────────────────────────

    @Unique
    private void controlsplus$toggleMode() {
        // Both directions drop listening, the captured key and the name query, so the new mode
        // starts unfiltered except for the conflict toggle.
        controlsplus$keyMode = !controlsplus$keyMode;
        controlsplus$listening = false;

        if (controlsplus$keyMode) {
            // 名称 → 按键模式
            controlsplus$savedSearch = "";
            controlsplus$searchBox.setValue("");
            controlsplus$searchBox.setEditable(false);
            controlsplus$searchBox.setHint(Component.empty());
            controlsplus$capturedKey = null;
        } else {
            // 按键 → 名称模式
            controlsplus$capturedKey = null;
            controlsplus$searchBox.setEditable(true);
            controlsplus$searchBox.setValue("");       // 设置原始值为空
            controlsplus$searchBox.setHint(
                    Component.translatable("controlsplus.search.placeholder")
                            .withStyle(ChatFormatting.DARK_GRAY)
            );
            controlsplus$savedSearch = "";
        }

        controlsplus$modeButton.setMessage(controlsplus$modeLabel());
        // Hidden because capturedKey was just cleared in either branch.
        controlsplus$clearCaptureButton.visible = false;
        controlsplus$applyFilter();
    }

    // ── 键捕获 ────────────────────────────────────────────────────────────────

    /** 切换到聆听模式 */
    @Unique
    private void controlsplus$startListening() {
        // Listening has no meaning in name mode, because nothing there reads the flag.
        if (!controlsplus$keyMode) return;
        controlsplus$listening = true;
    }

    /** 捕获到按键后退出聆听 */
    @Unique
    private void controlsplus$onKeyCaptured(InputConstants.Key key) {
        // Capturing ends listening immediately, so each click on the box captures exactly one
        // input.
        controlsplus$listening   = false;
        controlsplus$capturedKey = key;
        controlsplus$clearCaptureButton.visible = true;
        controlsplus$applyFilter();
    }

    @Unique
    private void controlsplus$clearCapturedKey() {
        // Back to the key-mode "no filter" state; applyFilter then shows every entry again, except
        // for the conflict filter.
        controlsplus$capturedKey = null;
        controlsplus$listening   = false;
        controlsplus$clearCaptureButton.visible = false;
        controlsplus$applyFilter();
    }

    // ── 搜索框命中测试 ────────────────────────────────────────────────────────

    @Unique
    private boolean controlsplus$isInSearchBox(double mx, double my) {
        // Half-open rectangle, so with searchX 100 and ROW_Y 32 a hit needs x in 100..259 and y in
        // 33..50.
        return mx >= controlsplus$searchBoxX && mx < controlsplus$searchBoxX + controlsplus$searchBoxW
                && my >= controlsplus$searchBoxY && my < controlsplus$searchBoxY + controlsplus$searchBoxH;
    }

    // ── mouseClicked：捕获聆听时的鼠标按键 ────────────────────────────────────
    // 在 HEAD 注入，完全取消 vanilla 处理，防止点击 EditBox。

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void controlsplus$onMouseClicked(double mx, double my, int btn,
                                              CallbackInfoReturnable<Boolean> cir) {
        // In name mode clicks fall through to vanilla, so the EditBox can take focus normally.
        if (!controlsplus$keyMode) return;

        if (controlsplus$listening) {
            // 点击搜索框内：消耗点击，不触发 vanilla（保持 EditBox 不聚焦）
            if (controlsplus$isInSearchBox(mx, my)) {
                // While listening, a click inside the box is swallowed: the EditBox never gets
                // focus and listening continues.
                cir.setReturnValue(true);
                return;
            }
            // 点击搜索框外：视为用户要绑定鼠标键
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(btn);
            controlsplus$onKeyCaptured(key);
            cir.setReturnValue(true); // 消耗，防止后续按钮处理
            return;
        }

        // 非聆听模式下单击搜索框 → 进入聆听
        if (controlsplus$isInSearchBox(mx, my)) {
            controlsplus$startListening();
            cir.setReturnValue(true);
        }
    }

    // ── keyPressed：聆听模式下捕获键盘按键 ────────────────────────────────────
    // HEAD 注入 + cancellable，先于其他处理捕获按键。

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void controlsplus$onKeyPressed(int keyCode, int scanCode, int modifiers,
                                            CallbackInfoReturnable<Boolean> cir) {
        // Outside listening, key presses go to vanilla unchanged, Escape included.
        if (!controlsplus$keyMode || !controlsplus$listening) return;

        // 捕获此按键（无论是 ESC/Enter 还是普通键，都作为绑定捕获）
        InputConstants.Key key = InputConstants.getKey(keyCode, scanCode);
        controlsplus$onKeyCaptured(key);
        cir.setReturnValue(true); // 消耗，不交给 vanilla / EditBox
    }

    // ── render TAIL ───────────────────────────────────────────────────────────

    @Inject(method = "render", at = @At("TAIL"))
    private void controlsplus$postRender(GuiGraphics gg, int mouseX, int mouseY,
                                          float partialTick, CallbackInfo ci) {
        // 绘制模式说明
        Component hint = controlsplus$keyMode
                ? Component.translatable("controlsplus.search.hint.key")
                : Component.translatable("controlsplus.search.hint.name");
        // 显示在搜索框上方，居中
        int hintY = controlsplus$searchBoxY - 11;
        // The hint sits 11 px above the box and is centred on the screen width, which matches the
        // box only because the row itself is centred.
        gg.drawCenteredString(this.font, hint, this.width / 2, hintY, 0x80CCCCCC);

        // In name mode the EditBox draws its own text and hint.
        if (!controlsplus$keyMode) return;

        // ── 按键模式：在搜索框中央绘制文字 ────────────────────────────────
        int bx = controlsplus$searchBoxX, by = controlsplus$searchBoxY;
        int bw = controlsplus$searchBoxW, bh = controlsplus$searchBoxH;

        Component text;
        int color;

        if (controlsplus$listening) {
            // 闪烁文字
            boolean blink = (System.currentTimeMillis() % 1000) < 500;
            text  = Component.translatable("controlsplus.search.listening");
            color = blink ? 0xFFFFFFFF : 0x40FFFFFF;
            // 在边框上画高亮轮廓（纯 Gui 绘制，不影响 EditBox）
            gg.renderOutline(bx - 1, by - 1, bw + 2, bh + 2, 0xFFFFFF99);
        } else if (controlsplus$capturedKey != null) {
            text  = controlsplus$capturedKey.getDisplayName();
            color = 0xFFFFFFFF;
        } else {
            text  = Component.translatable("controlsplus.search.press_key");
            color = 0x80FFFFFF;
        }

        int tw = this.font.width(text);
        int tx = bx + (bw - tw) / 2;
        // Centres the text in the box; with bh 18 and a line height of 9, ty = by + 4 + 1 = by +
        // 5.
        int ty = by + (bh - this.font.lineHeight) / 2 + 1;
        gg.drawString(this.font, text, tx, ty, color, false);
    }

    // ── 过滤逻辑 ──────────────────────────────────────────────────────────────

    @Unique
    private void controlsplus$applyFilter() {
        // Before postInit has taken a snapshot there is nothing to filter from.
        if (controlsplus$allEntries == null || keyBindsList == null) return;

        String nameQuery = "";
        InputConstants.Key keyFilter = null;

        // Only one search applies at a time: key mode ignores the box text and name mode ignores
        // capturedKey.
        if (controlsplus$keyMode) {
            keyFilter = controlsplus$capturedKey; // null = 不过滤
        } else if (controlsplus$searchBox != null) {
            nameQuery = controlsplus$searchBox.getValue().toLowerCase(Locale.ROOT);
        }

        // Conflicts are counted once per run over all key mappings in options, not only the
        // entries that survive the other filters.
        Set<InputConstants.Key> conflictKeys = controlsplus$computeConflictKeys();
        List<KeyBindsList.Entry> filtered = new ArrayList<>();

        for (KeyBindsList.Entry entry : controlsplus$allEntries) {
            if (entry instanceof KeyEntryAccessor acc) {
                KeyMapping km = acc.controlsplus$getKey();
                // An entry whose mapping is null is dropped from the result.
                if (km == null) continue;

                // 名称过滤
                if (!nameQuery.isEmpty()) {
                    // Case-insensitive substring match on the translated display name, so "ump"
                    // matches a mapping shown as "Jump".
                    String name = Component.translatable(km.getName())
                            .getString().toLowerCase(Locale.ROOT);
                    if (!name.contains(nameQuery)) continue;
                }

                // 按键过滤（精确匹配）
                if (keyFilter != null) {
                    InputConstants.Key bound = km.getKey();
                    // Exact equality with the captured key, so only mappings bound to that key
                    // remain.
                    if (bound == null || !bound.equals(keyFilter)) continue;
                }

                // 冲突过滤
                if (controlsplus$showConflictsOnly) {
                    InputConstants.Key bound = km.getKey();
                    // Unbound mappings are never shown as conflicts, even if several are unbound.
                    if (bound == null || bound.equals(InputConstants.UNKNOWN)
                            || !conflictKeys.contains(bound)) continue;
                }

                filtered.add(entry);
            } else {
                // category header
                filtered.add(entry);
            }
        }

        List<KeyBindsList.Entry> result = controlsplus$stripEmptyCategories(filtered);
        List<KeyBindsList.Entry> children = keyBindsList.children();
        // The vanilla children list is replaced in place rather than swapped out.
        children.clear();
        children.addAll(result);
        // The scroll is reset to the top because the old offset can be past the end of a shorter
        // list.
        keyBindsList.setScrollAmount(0);
    }

    @Unique
    private List<KeyBindsList.Entry> controlsplus$stripEmptyCategories(List<KeyBindsList.Entry> entries) {
        List<KeyBindsList.Entry> out = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            KeyBindsList.Entry e = entries.get(i);
            // A header is kept only if a key entry follows it directly; a header followed by
            // another header or by the end is dropped, so [H1, H2, K] becomes [H2, K].
            if (!(e instanceof KeyEntryAccessor)) {
                // 仅当紧随其后的是按键条目时保留分类标题
                boolean hasContent = i + 1 < entries.size() && entries.get(i + 1) instanceof KeyEntryAccessor;
                if (hasContent) out.add(e);
            } else {
                out.add(e);
            }
        }
        return out;
    }

    @Unique
    private Set<InputConstants.Key> controlsplus$computeConflictKeys() {
        // Counts every registered mapping, so a conflict is found even when the other mapping is
        // filtered out of view.
        KeyMapping[] all = Minecraft.getInstance().options.keyMappings;
        if (all == null) return Collections.emptySet();
        Map<InputConstants.Key, Integer> counts = new HashMap<>();
        for (KeyMapping km : all) {
            if (km == null) continue;
            InputConstants.Key k = km.getKey();
            // Unbound mappings are not counted, so they can never form a conflict.
            if (k != null && !k.equals(InputConstants.UNKNOWN))
                counts.merge(k, 1, Integer::sum);
        }
        Set<InputConstants.Key> conflicts = new HashSet<>();
        for (var entry : counts.entrySet())
            if (entry.getValue() >= 2) conflicts.add(entry.getKey());
        return conflicts;
    }
}
