// Stands in for the app's backend server: avatar frames, reached by the user's total cost.
package bambu.server;

import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * A frame counts as owned, and may be selected, once the user's totalCost reaches its minCost;
 * selecting one stores only its id on the user.
 */
final class DecorationArea implements BambuServer.Area {

    @Override
    public void register(BambuServer server, State state) {
        server.get("common/load-user-decoration", request -> {
            State.User user = request.user;
            return obj("avatarFrameAll", state.frames.stream().map(frame -> frame.avatarFrameId).collect(Collectors.toList()),
                    "avatarFrameOwned", state.frames.stream().filter(frame -> user.totalCost >= frame.minCost)
                            .map(frame -> frame.avatarFrameId).collect(Collectors.toList()),
                    "avatarFrameSelected", user.avatarFrameId, "avatarUrl", state.url(user.avatar), "totalCost", user.totalCost);
        });

        server.get("common/update-user-decoration", request -> {
            String frameId = request.text("avatarFrameId");
            State.Frame frame = state.frames.stream().filter(each -> each.avatarFrameId.equals(frameId)).findFirst()
                    .orElseThrow(() -> new BambuServer.Fail(BambuServer.CODE_FAIL, "no such avatar frame"));
            if (request.user.totalCost < frame.minCost) {
                throw new BambuServer.Fail(BambuServer.CODE_FAIL, "this frame needs a total cost of " + frame.minCost);
            }
            request.user.avatarFrameId = frame.avatarFrameId;
            return true;
        });
    }
}
